/*
 * Defines a closed set of four dialog placements as shared instances, each with an index and a
 * label. They are exposed as an array and as a read-only list and can be found again by label
 * through fromLabel. The constructor is private, so these four are the only instances, and each is
 * built with no parent.
 */
package com.melririx.player.settings;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DialogPosition
    extends OperationAwareModel
{
    private int index;
    private String label;
    public static final DialogPosition LEFT=
        new DialogPosition(0,"LEFT");
    public static final DialogPosition RIGHT=
        new DialogPosition(1,"RIGHT");
    public static final DialogPosition FULL=
        new DialogPosition(2,"FULL");
    public static final DialogPosition FULL_SCREEN=
        new DialogPosition(3,"FULL_SCREEN");
    /**
     * Declared after the constants because static fields initialise in textual order; placed above
     * them, the array would hold nulls.
     */
    public static final DialogPosition[] VALUES=
        {LEFT,
         RIGHT,
         FULL,
         FULL_SCREEN};
    /**
     * A read-only list view backed by VALUES, in the same order.
     */
    public static final List VALUE_LIST=
        Collections.unmodifiableList(Arrays.asList(VALUES));

    private DialogPosition(
        int                     i,
        String                  l)
    {
        super(null);
        index=i;
        label=l;
    }

    // Looks up a constant by its label; null if none matches.
    public static DialogPosition fromLabel(
        String             label)
    {
        int             i;

        // Exact, case-sensitive match on the label: "FULL" finds FULL, while "full" or null gives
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
