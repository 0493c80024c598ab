/*
 * Runs under Robolectric against the app's own resources. It checks that ResourceIdMap gives every
 * ResourceKey an id whose resource type matches the prefix of the key's name, and that this
 * resource loads. It also checks that the nested ResourceIds classes equal the R constants once
 * their static resolver is a ResourceIdMap. Two further tests cover the launcher icon id and the
 * orientation string across a qualifier change.
 */
package com.melririx.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.melririx.player.R;
import com.melririx.player.ui.resources.ResourceIdProvider.ResourceKey;
import com.melririx.player.ui.resources.ResourceIds;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource id indirection against the app's resource package.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdMapTest
{
    @Test
    public void everyKeyResolvesToAResourceOfItsKind() throws Exception
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        ResourceIdMap map = new ResourceIdMap();
        for (ResourceKey key : ResourceKey.values())
        {
            // The type is the key name up to its first underscore, so a key named string_x expects
            // a string resource. A name with no underscore makes indexOf return -1 and substring
            // throw.
            String type = key.name().substring(0, key.name().indexOf('_'));
            int id = map.getResourceId(key);
            // The key name is the failure message, so a mismatch names the offending key.
            assertEquals(key.name(), type, res.getResourceTypeName(id));
            // Each branch loads the resource in the way its type needs. Color and layout only have
            // to load without throwing, and string, drawable, dimension and raw also need to be
            // non-empty or positive.
            if (type.equals("string"))
                assertTrue(key.name(), res.getString(id).length() > 0);
            else if (type.equals("drawable"))
                assertNotNull(key.name(), res.getDrawable(id, null));
            else if (type.equals("layout"))
                res.getLayout(id).close();
            else if (type.equals("dimen"))
                assertTrue(key.name(), res.getDimension(id) > 0);
            else if (type.equals("color"))
                res.getColor(id, null);
            else if (type.equals("anim") || type.equals("menu"))
                res.getXml(id).close();
            else if (type.equals("raw"))
                try (InputStream in = res.openRawResource(id))
                {
                    // A raw resource must hold at least one byte, since read returns -1 on an
                    // empty stream.
                    assertTrue(key.name(), in.read() >= 0);
                }
        }
    }

    @Test
    public void nestedIdClassesResolveThroughTheMap()
    {
        // The static resolver is set before the nested constants are read, so the values compared
        // come from a ResourceIdMap.
        ResourceIds.resolver = new ResourceIdMap();
        assertEquals(R.string.app_name, ResourceIds.StringRes.app_name);
        assertEquals(R.drawable.item_speaker, ResourceIds.DrawableRes.item_speaker);
        assertEquals(R.id.stageView, ResourceIds.Id.stageView);
        assertEquals(R.dimen.menu_item_text_size, ResourceIds.Dimen.menu_item_text_size);
        assertEquals(R.layout.stage_speaker, ResourceIds.Layout.stage_speaker);
        assertEquals(R.color.contrast_color, ResourceIds.ColorRes.contrast_color);
        assertEquals(R.anim.rotate_around_center, ResourceIds.Anim.rotate_around_center);
    }

    @Test
    public void launcherIconKeepsTheNumberTheServiceDecodes()
    {
        assertEquals(R.drawable.ic_launcher, AppResources.DrawableIds.ic_launcher);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // decodeResource returns null when the id does not decode to a bitmap, so this checks that
        // the id points to a real image.
        assertNotNull(BitmapFactory.decodeResource(res, AppResources.DrawableIds.ic_launcher));
    }

    @Test
    public void orientationStringFollowsTheConfiguration()
    {
        assertEquals("PORTRAIT", RuntimeEnvironment.getApplication().getString(R.string.orientation));
        // Adding the land qualifier switches the configuration, and the same string id must then
        // resolve to its landscape value.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals("LANDSCAPE", RuntimeEnvironment.getApplication().getString(R.string.orientation));
    }
}
