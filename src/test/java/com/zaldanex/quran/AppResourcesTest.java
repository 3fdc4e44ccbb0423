/*
 * Runs under Robolectric against the real application and its generated R class, checking that
 * each declared resource resolves and loads: the manifest label and icon, resource names, layouts,
 * menus, paired arrays, drawables, colors, themes, animations, XML roots and raw files. Most tests
 * walk R's nested classes by reflection through ids, so a resource added to R is covered without
 * editing the test. The layout test also fixes the order of view ids across all layouts.
 */
package com.zaldanex.quran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Reads every public int field of an R nested class such as R.layout; getInt(null) works
     * because these fields are static. The order follows getFields, so callers that need a fixed
     * order sort the result.
     */
    private static List<Integer> ids(Class<?> type) throws IllegalAccessException {
        List<Integer> ids = new ArrayList<>();
        for (Field field : type.getFields()) ids.add(field.getInt(null));
        return ids;
    }

    @Test
    public void applicationStartsFromManifestWithItsLabelAndIcon() {
        assertEquals(app.getString(R.string.app_name),
                app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, app.getApplicationInfo().icon);
    }

    @Test
    public void everyIdOfRNamesTheResourceOfItsName() throws IllegalAccessException {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // R turns the dots of style names into underscores, so they are mapped back before
                // comparing, e.g. Theme_Transparent becomes Theme.Transparent; other types keep
                // the field name as is.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                assertEquals("com.zaldanex.quran:" + type.getSimpleName() + "/" + name,
                        res.getResourceName(field.getInt(null)));
            }
        }
    }

    /**
     * Pre-order walk: a view's own id is recorded before its children's, and views without an id
     * are skipped.
     */
    private static void collectIds(View view, List<Integer> into) {
        if (view.getId() != View.NO_ID) into.add(view.getId());
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) collectIds(group.getChildAt(i), into);
        }
    }

    @Test
    public void layoutsInflateHoldingEveryViewIdInTheirOrder() throws IllegalAccessException {
        List<Integer> found = new ArrayList<>();
        // Layouts are inflated in ascending id order, and their ids are appended in walk order.
        // The assertion below holds only if every remaining id appears exactly once across all
        // layouts and the id values rise in the order the walk meets them.
        for (int layout : new TreeSet<>(ids(R.layout.class))) {
            collectIds(LayoutInflater.from(app).inflate(layout, null), found);
        }
        TreeSet<Integer> viewIds = new TreeSet<>(ids(R.id.class));
        // These four ids belong to menu items, not to any layout view, so they are dropped before
        // the comparison.
        viewIds.removeAll(List.of(R.id.pref, R.id.search, R.id.share, R.id.donate));
        assertEquals(new ArrayList<>(viewIds), found);
    }

    @Test
    public void menusInflateToTheirTitledItems() {
        // A PopupMenu supplies a real Menu to inflate into; the anchor View exists only to satisfy
        // its constructor.
        Menu menu = new PopupMenu(app, new View(app)).getMenu();
        new MenuInflater(app).inflate(R.menu.menu, menu);
        int[] items = {R.id.pref, R.id.search, R.id.share, R.id.donate};
        int[] titles = {R.string.menuPref, R.string.menuSearch, R.string.menuShare, R.string.menuDonate};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getItemId());
            assertEquals(app.getString(titles[i]), menu.getItem(i).getTitle().toString());
            assertNotNull(menu.getItem(i).getIcon());
        }
        Menu search = new PopupMenu(app, new View(app)).getMenu();
        new MenuInflater(app).inflate(R.menu.search_menu, search);
        assertEquals(1, search.size());
        // search_menu reuses R.id.search, the same id as the main menu's search item.
        assertEquals(R.id.search, search.getItem(0).getItemId());
    }

    @Test
    public void eachListArrayHasAsManyValuesAsEntries() {
        int[][] pairs = {{R.array.displayMode, R.array.displayModeValues}, {R.array.langList, R.array.langListValues},
                {R.array.fontTypesArabic, R.array.fontTypesValuesArabic}, {R.array.fontTypesLatin, R.array.fontTypesValuesLatin},
                {R.array.prefVowelizationColorTypeKeys, R.array.prefVowelizationColorTypeValues}};
        for (int[] pair : pairs) {
            // Each pair is treated as entries and values matched by index, so the two arrays must
            // have the same length.
            assertEquals(res.getStringArray(pair[0]).length, res.getStringArray(pair[1]).length);
        }
        // The vowelization color keys must be exactly the red, green and blue color strings, in
        // that order.
        assertArrayEquals(new String[] {app.getString(R.string.colorTypeRed), app.getString(R.string.colorTypeGreen),
                app.getString(R.string.colorTypeBlue)}, res.getStringArray(R.array.prefVowelizationColorTypeKeys));
    }

    @Test
    public void drawablesColorsThemesAnimationsXmlAndRawLoad() throws Exception {
        for (int id : ids(R.drawable.class)) assertNotNull(app.getDrawable(id));
        for (int id : ids(R.color.class)) {
            // list_selector is loaded as a state list. Other colors only need to resolve without
            // throwing.
            if (id == R.color.list_selector) assertNotNull(app.getColorStateList(id));
            else app.getColor(id);
        }
        for (int theme : new int[] {R.style.customTheme, R.style.Theme_Transparent}) {
            Resources.Theme alone = res.newTheme();
            // A fresh theme holding just this style shows that the style itself, through its
            // parents, supplies textColorPrimary.
            alone.applyStyle(theme, true);
            assertTrue(alone.resolveAttribute(android.R.attr.textColorPrimary, new TypedValue(), true));
            // Inflating the wrapper layout under each theme makes sure its theme-resolved
            // attributes load under both.
            LayoutInflater.from(new ContextThemeWrapper(app, theme)).inflate(R.layout.display_surah_wrapper, null);
        }
        for (int id : ids(R.anim.class)) assertNotNull(AnimationUtils.loadAnimation(app, id));
        int[] xml = {R.xml.preferences, R.xml.searchable};
        String[] roots = {"PreferenceScreen", "searchable"};
        for (int i = 0; i < xml.length; i++) {
            XmlResourceParser parser = res.getXml(xml[i]);
            // Skips the document start and any leading events up to the first start tag, which is
            // the root element.
            while (parser.next() != XmlResourceParser.START_TAG) { }
            assertEquals(roots[i], parser.getName());
        }
        // Opening and closing each raw stream shows the file is present; its content is not read.
        for (int id : ids(R.raw.class)) res.openRawResource(id).close();
    }
}
