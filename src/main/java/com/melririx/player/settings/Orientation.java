/*
 * Defines two orientation values, DEFAULT and LEFT, as shared labelled instances listed in VALUES
 * and VALUE_LIST and looked up by label. The private constructor keeps these two as the only
 * instances, and each is built with no parent.
 */
package com.melririx.player.settings;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Orientation
    extends OperationAwareModel
{
    private int index;
    private String label;
    public static final Orientation DEFAULT=
        new Orientation(0,"DEFAULT");
    public static final Orientation LEFT=
        new Orientation(1,"LEFT");
    /**
     * Must follow the constants, since static fields initialise in textual order.
     */
    public static final Orientation[] VALUES=
        {DEFAULT,
         LEFT};
    public static final List VALUE_LIST=
        Collections.unmodifiableList(Arrays.asList(VALUES));

    private Orientation(
        int                     i,
        String                  l)
    {
        super(null);
        index=i;
        label=l;
    }

    // Looks up a constant by its label; null if none matches.
    public static Orientation fromLabel(
        String             label)
    {
        int             i;

        // Exact, case-sensitive label match: "LEFT" finds LEFT, any other string or null gives
        // null.
        for (i=0;i<VALUES.length;i++)
            if (VALUES[i].toString().equals(label))
                return VALUES[i];
        return null;
    }

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public boolean equals(
        Object          elem)
    {
        return super.equals(elem);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
