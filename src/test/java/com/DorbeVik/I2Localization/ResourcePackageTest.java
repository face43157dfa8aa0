/*
 * Checks under Robolectric that the app's generated R tables match its packaged resources and that
 * those resources actually load and inflate. The first test reads every public nested class of two
 * R classes by reflection and checks each id's type name and entry name. It then passes the id to
 * load, which does a per-type load check. The second test inflates every layout and the popup menu
 * under the application theme and requires each R.id to appear somewhere. The third test ties the
 * application label, icon, banner and theme to resource ids.
 */
package com.DorbeVik.I2Localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdOfBothRClassesResolvesToItsTypeAndNameAndLoads() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.valmetra.unity.bluetoothmediator.R.class}) {
            int count = 0;
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    // The R fields are static, so a null receiver reads them.
                    int id = field.getInt(null);
                    String what = type.getSimpleName() + "." + field.getName();
                    assertEquals(what, type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots while R field names use underscores, so an
                    // entry "A.B" is compared as "A_B".
                    assertEquals(what, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    load(type.getSimpleName(), id);
                    count++;
                }
            }
            // Both R classes must each hold exactly 190 fields, so adding or removing any resource
            // breaks this count.
            assertEquals(r.getName(), 190, count);
        }
    }

    /**
     * Types not listed here, such as id, fall to default and get only the name checks above; a
     * dimension must be positive, so a zero dimen fails.
     */
    private void load(String type, int id) {
        switch (type) {
            case "string": assertNotNull(res.getString(id)); break;
            case "color": res.getColor(id, null); break;
            case "dimen": assertTrue(res.getDimension(id) > 0); break;
            case "drawable": assertNotNull(res.getDrawable(id, null)); break;
            case "anim": assertNotNull(AnimationUtils.loadAnimation(app, id)); break;
            // Layouts and menus are only parsed as XML here; inflation is checked in the second
            // test.
            case "layout": case "menu": assertNotNull(res.getXml(id)); break;
            case "style": res.newTheme().applyStyle(id, true); break;
            default: break;
        }
    }

    @Test
    public void layoutsInflateUnderTheAppThemeAndHoldEveryIdAndTheMenuItsItems() throws Exception {
        // Wrapping the app in the manifest theme lets theme attributes referenced by layouts
        // resolve during inflation.
        Context themed = new ContextThemeWrapper(app, app.getApplicationInfo().theme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<View> screens = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // Passing a parent with attachToRoot false gives the root layout params from a
            // FrameLayout but returns the inflated root itself.
            screens.add(inflater.inflate(field.getInt(null), new FrameLayout(themed), false));
        }
        PopupMenu popup = new PopupMenu(themed, new View(themed));
        popup.getMenuInflater().inflate(R.menu.lunar_console_more_options_menu, popup.getMenu());
        Menu menu = popup.getMenu();

        // An id passes if the menu or any inflated layout holds it, so an id used nowhere fails.
        for (Field field : R.id.class.getFields()) {
            int id = field.getInt(null);
            boolean found = menu.findItem(id) != null;
            for (View screen : screens) {
                found |= screen.findViewById(id) != null;
            }
            assertTrue(field.getName(), found);
        }
        assertEquals(4, menu.size());
        // Titles are compared by position, so the menu must list its items in this order.
        int[] titles = {R.string.lunar_console_more_menu_collapse, R.string.lunar_console_more_menu_move_resize,
                R.string.lunar_console_more_menu_settings, R.string.lunar_console_more_menu_help};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(app.getString(titles[i]), menu.getItem(i).getTitle().toString());
        }
    }

    @Test
    public void theApplicationTakesItsLabelIconBannerAndThemeFromTheResources() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        // The label must both come from app_name and equal this literal.
        assertEquals("I2Localization", app.getString(R.string.app_name));
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }
}
