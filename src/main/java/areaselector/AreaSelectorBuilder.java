/*
 * Drives a four-level address picker from four arrays indexed by level: levelData holds each
 * level's loaded list and selected holds the chosen item, with currentLevel marking the list on
 * screen. getView builds the widgets and asks the provider for provinces. Each answer goes through
 * onLevelLoaded, which stores the list and calls showLevel to redraw tabs and rows. A row click
 * goes to onItemChosen, which clears deeper levels, redraws, and requests the next level.
 * requestSeq is raised on every request, so only the newest answer is shown. getView must run
 * before any answer arrives, because showLevel uses the adapter and tabs that createView makes.
 */
package areaselector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.expressway.onedollar.model.AddressItem;
import com.gallalia.expressway.onedollar.widget.addressselector.model.City;
import com.gallalia.expressway.onedollar.widget.addressselector.model.County;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Province;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a province / city / county / street selector: a row of level tabs over a list. Choosing an
 * item loads the next level and moves to it; a tab goes back to its level. Choosing a county reports
 * the selection (street null) and still offers the streets if the provider returns any; choosing a
 * street reports again.
 */
public class AreaSelectorBuilder {
    /**
     * Level indexes run 0 province, 1 city, 2 county, 3 street, matching the switch cases in
     * onItemChosen and the casts in notifySelected.
     */
    private static final int LEVELS = 4;
    /**
     * Tab text for a level with nothing chosen yet.
     */
    private static final String HINT = "请选择";

    private final Context context;
    private final AreaDataProvider provider;
    private AreaSelectCallback callback;

    private View view;
    private final TextView[] tabs = new TextView[LEVELS];
    private ListView listView;
    private ArrayAdapter<String> adapter;

    /**
     * levelData[i] is null until level i loads, and is set back to null when a shallower level is
     * chosen again.
     */
    @SuppressWarnings("unchecked")
    private final List<? extends AddressItem>[] levelData = new List[LEVELS];
    /**
     * Each entry comes from its own level's list, so index i always holds the model type that
     * notifySelected casts it to.
     */
    private final AddressItem[] selected = new AddressItem[LEVELS];
    /**
     * Row clicks read this to know which level's list a position refers to.
     */
    private int currentLevel;
    /** Raised on every selection, so answers to older requests are dropped. */
    private int requestSeq;

    public AreaSelectorBuilder(Context context, AreaDataProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public void setAreaSelectCallback(AreaSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Built on the first call, which also loads the provinces.
     */
    public View getView() {
        // Later calls return the same view and do not reload provinces.
        if (view == null) {
            view = createView();
            // The sequence number is captured now, so a province answer that arrives after the
            // first row click is dropped.
            final int seq = ++requestSeq;
            provider.loadProvinces(new AreaDataProvider.AreaDataCallback<Province>() {
                @Override
                public void onDataLoaded(List<Province> data) {
                    onLevelLoaded(seq, 0, data);
                }
            });
        }
        return view;
    }

    private View createView() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        // Padding of 12 dp in pixels: at density 2.0 this is 24 px.
        int padding = (int) (12 * density);
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setPadding(padding, padding, padding, padding);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            // Tabs start hidden; showLevel decides which ones show.
            tab.setVisibility(View.GONE);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab for a level whose data is not loaded does nothing, because showLevel
                    // returns early.
                    showLevel(level);
                }
            });
            tabs[i] = tab;
            tabRow.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        root.addView(tabRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItemChosen(currentLevel, position);
            }
        });
        // The list has a fixed height of 300 dp, for example 900 px at density 3.0.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (300 * density)));
        return root;
    }

    private void onLevelLoaded(int seq, int level, List<? extends AddressItem> data) {
        // Stale answers are dropped: province A sets requestSeq to 2, then province B sets it to
        // 3, so A's late city list (seq 2) is ignored. An empty or null list is ignored too; for a
        // county with no streets the street level never appears, though the selection was already
        // reported.
        if (seq != requestSeq || data == null || data.isEmpty()) {
            return;
        }
        // Stored before showLevel, which returns early when the list is null.
        levelData[level] = data;
        showLevel(level);
    }

    private void showLevel(int level) {
        if (levelData[level] == null) {
            return;
        }
        currentLevel = level;
        for (int i = 0; i < LEVELS; i++) {
            // The current tab always shows. Earlier tabs show once chosen. Later tabs show only
            // when chosen and still loaded, which happens after going back by tab, because tabs do
            // not clear deeper choices.
            boolean shown = i == level || (i < level && selected[i] != null)
                    || (i > level && selected[i] != null && levelData[i] != null);
            tabs[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            tabs[i].setText(selected[i] != null ? selected[i].areaName : HINT);
            // Red marks the level on screen.
            tabs[i].setTextColor(i == level ? Color.RED : Color.DKGRAY);
        }
        adapter.clear();
        int checked = ListView.INVALID_POSITION;
        List<? extends AddressItem> items = levelData[level];
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i).areaName);
            // Compares by identity; this works because selected[level] is an object taken from
            // this same list.
            if (items.get(i) == selected[level]) {
                checked = i;
            }
        }
        adapter.notifyDataSetChanged();
        listView.clearChoices();
        if (checked != ListView.INVALID_POSITION) {
            listView.setItemChecked(checked, true);
        }
        // Scrolls to the checked row, or to the top when nothing at this level is chosen.
        listView.setSelection(checked == ListView.INVALID_POSITION ? 0 : checked);
    }

    private void onItemChosen(int level, int position) {
        // Positions match list indexes because showLevel adds rows in list order.
        AddressItem item = levelData[level].get(position);
        selected[level] = item;
        // Choosing an item clears every deeper choice and list. For example, a new city drops the
        // county and street, and their tabs hide on the redraw below.
        for (int i = level + 1; i < LEVELS; i++) {
            selected[i] = null;
            levelData[i] = null;
        }
        // Redraws at once, so the new check mark shows and deeper tabs hide before the next level
        // loads.
        showLevel(level);
        // Raised for every level, street included, so any load still pending from an earlier
        // choice is dropped.
        final int seq = ++requestSeq;
        switch (level) {
            case 0:
                provider.loadCities(item.areaCode, new AreaDataProvider.AreaDataCallback<City>() {
                    @Override
                    public void onDataLoaded(List<City> data) {
                        onLevelLoaded(seq, 1, data);
                    }
                });
                break;
            case 1:
                provider.loadCounties(item.areaCode, new AreaDataProvider.AreaDataCallback<County>() {
                    @Override
                    public void onDataLoaded(List<County> data) {
                        onLevelLoaded(seq, 2, data);
                    }
                });
                break;
            case 2:
                // Reports before streets load, so the callback gets a null street; choosing a
                // street later reports again.
                notifySelected();
                provider.loadStreets(item.areaCode, new AreaDataProvider.AreaDataCallback<Street>() {
                    @Override
                    public void onDataLoaded(List<Street> data) {
                        onLevelLoaded(seq, 3, data);
                    }
                });
                break;
            default:
                // Level 3, a street, has no deeper level, so it only reports.
                notifySelected();
                break;
        }
    }

    private void notifySelected() {
        if (callback != null) {
            callback.onAreaSelected((Province) selected[0], (City) selected[1], (County) selected[2],
                    (Street) selected[3]);
        }
    }
}
