/*
 * Shows click analytics for one short URL, passed as the url extra, as a pie or a bar chart.
 * loadAnalytics fetches the full analytics JSON with a Volley GET and keeps its analytics object.
 * updateTotals then picks the period object chosen in the time spinner, sets totalClicks and calls
 * updateBreakdown. updateBreakdown picks the referrers, countries, browsers or platforms array
 * from the type spinner and hands it to updateChart, which draws a pie or calls drawBarChart,
 * depending on the toolbar chart-type spinner. The state shared across these steps is analytics,
 * periodData and totalClicks, and the spinner and checkbox listeners redraw only once analytics is
 * non-null. The analytics JSON is saved with the instance state, so recreation redraws without
 * another request.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity;
import com.kizitonwose.urlmanager.custom.ImageAdapter;
import com.kizitonwose.urlmanager.utils.AppController;
import com.kizitonwose.urlmanager.utils.AppUtils;
import com.kizitonwose.urlmanager.feature.analytics.chartutils.ChartUtils;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartActivity extends BaseActivity {

    private CheckBox percentCheckBox;
    private TextView shortUrlText;
    private TextView totalClicksText;
    private FrameLayout chartsLayout;
    private CoordinatorLayout coordinatorLayout;
    protected BarChart barChart;
    private PieChart pieChart;
    private RecyclerView legendRecycler;
    private Spinner timeSpinner;
    private Spinner typeSpinner;
    private Spinner chartTypeSpinner;
    private MaterialProgressBar progressBar;
    private LinearLayout retryLayout;
    private Button retryButton;
    /**
     * Taken from the intent extra; used for the request and for each retry.
     */
    String url;
    /**
     * Null until a load succeeds or saved state is parsed; the listeners use this as the signal
     * that data exists.
     */
    JSONObject analytics;
    /**
     * Clicks for the selected period as the server's string; each use parses it with
     * Integer.parseInt.
     */
    String totalClicks;
    JSONArray referrers;
    JSONArray countries;
    JSONArray browsers;
    JSONArray platforms;
    /**
     * The period object last chosen by updateTotals; updateBreakdown reads its arrays.
     */
    JSONObject periodData;
    private SharedPreferences prefs;
    /**
     * True only when onCreate found saved analytics; onCreateOptionsMenu then leaves the
     * chart-type spinner enabled.
     */
    boolean restoredState = false;

    /**
     * Without a network it shows the retry view and a message and returns; otherwise it hides the
     * retry view, shows progress and queues the request.
     */
    private void loadAnalytics(String url) {

        //Check if theres is internet connection
        if (!AppUtils.isNetworkAvailable(getApplicationContext())){
            //No internet connection
            showRetry();
            AppUtils.showNoConnectionMessage(chartsLayout);
            return;
        }

        //If there is internet connection
        //Hide retry view if it's showing
        retryLayout.setVisibility(View.GONE);
        //Show progress bar
        progressBar.setVisibility(View.VISIBLE);

        // The projection=FULL query asks for the analytics breakdown along with the URL record.
        String requestUrl = "https://www.googleapis.com/urlshortener/v1/url?shortUrl=" +
                url +
                "&projection=FULL&key=YOUR_API_KEY";

        // The cast picks the JsonObjectRequest overload that takes a JSONObject body, which avoids
        // an ambiguous null; a GET sends no body.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Starts as an empty string so that a response without a status falls into the
                // else branch rather than failing on null.
                String status = "";
                try {
                    status = response.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status.equals("OK")) {
                    try {
                        // analytics must be assigned before updateTotals, which reads it.
                        analytics = response.getJSONObject("analytics");
                        hideProgress();
                        setControlsEnabled(true);
                        chartTypeSpinner.setEnabled(true);
                        updateTotals();
                        String shortUrl = response.getString("id");
                        shortUrlText.setText(shortUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than OK leaves the controls disabled and only shows a
                    // message.
                    hideProgress();
                    AppUtils.showMessage(ChartActivity.this, getResources().getString(R.string.google_url_removed));
                }
            }
        }, new Response.ErrorListener() {
            // On a transport error the retry button becomes the way to call loadAnalytics again.
            @Override
            public void onErrorResponse(VolleyError error) {
                //Show retry
                showRetry();
                AppUtils.showSnackbar(chartsLayout, getResources().getString(R.string.snackbar_network_error_txt));
            }
        });

// Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * A null dataArray draws an empty chart of the selected kind and disables the percent
     * checkbox.
     */
    private void updateChart(JSONArray dataArray) throws JSONException {
        //Check for percent check mark state
        boolean shouldCheckPercent = percentCheckBox.isChecked();

        // chartTypeSpinner is null until the options menu is created, so the position saved in
        // prefs decides the chart type until then.
        int selectedChart = chartTypeSpinner == null ? prefs.getInt("chart_toolbar_spinner_position", 0) :
                chartTypeSpinner.getSelectedItemPosition();

        //Check what type of chart to draw
        switch (selectedChart) {
            // Position 0 matches the first toolbar image, the pie icon. Positions other than 0 and
            // 1 draw nothing.
            case 0: // Pie graph
                //Hide bar charts
                barChart.setVisibility(View.GONE);
                //Show pie
                pieChart.setVisibility(View.VISIBLE);

                //If data is null then disable the percentCheckBox
                percentCheckBox.setEnabled(dataArray != null);

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Extra top offset in portrait
                    pieChart.setExtraTopOffset(5f);
                }

                if (dataArray != null) {
                    int sumCount = 0;
                    List<PieEntry> pieEntries = new ArrayList<>();
                    List<String> legendsList = new ArrayList<>();
                    ArrayList<Integer> values = new ArrayList<>();

                    // Each array item carries a count and an id. For the Countries type (position
                    // 1), the id is a region code and Locale turns it into a display name, for
                    // example NG into Nigeria in an English locale.
                    for (int i = 0; i < dataArray.length(); i++) {
                        int count = dataArray.getJSONObject(i).getInt("count");
                        String id = dataArray.getJSONObject(i).getString("id");
                        if (typeSpinner.getSelectedItemPosition() == 1) {
                            Locale loc = new Locale("", id);
                            id = loc.getDisplayCountry();
                        }
                        // The third argument stores the index as entry data.
                        pieEntries.add(new PieEntry(count, id, i));
                        values.add(count);
                        legendsList.add(id);

                        //Raw sum count
                        sumCount += count;
                    }

                    //If sum is still less than what the back end returned then add a small slice representing this small hidden amount
                    if (sumCount < Integer.parseInt(totalClicks)) {
                        int amount = (Integer.parseInt(totalClicks) - sumCount);
                        pieEntries.add(new PieEntry(amount, "Others", pieEntries.size()));//Add this as the last to the order
                        legendsList.add("Others");
                        values.add(amount);
                    }

                    // Raw counts travel alongside the entries, and the percent flag is passed on
                    // for ChartUtils to use.
                    ChartUtils.INSTANCE.populatePieChart(pieChart, legendRecycler, pieEntries, legendsList,
                            String.valueOf(timeSpinner.getSelectedItem()), String.valueOf(typeSpinner.getSelectedItem()), values, shouldCheckPercent);
                } else{
                    //Empty pie
                    ChartUtils.INSTANCE.showEmptyPieChart(pieChart, legendRecycler,
                            String.valueOf(timeSpinner.getSelectedItem()), String.valueOf(typeSpinner.getSelectedItem()));
                }
                break;
            case 1: //Bar chart
                drawBarChart(dataArray, shouldCheckPercent);
                break;
        }
    }

    /**
     * Mirrors the pie branch, but also computes the percentages for each bar here.
     */
    private void drawBarChart(JSONArray dataArray, boolean shouldCheckPercent) throws JSONException {
        //Hide the pie chart
        pieChart.setVisibility(View.GONE);
        //Show the bar chart
        barChart.setVisibility(View.VISIBLE);
        //If data is null then disable the percentCheckBox
        percentCheckBox.setEnabled(dataArray != null);
        if (dataArray != null) {
            int sumCount = 0;
            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<Integer> values = new ArrayList<>();
            List<String> legendsList = new ArrayList<>();

            for (int i = 0; i < dataArray.length(); i++) {
                int count = dataArray.getJSONObject(i).getInt("count");
                String id = dataArray.getJSONObject(i).getString("id");
                if (typeSpinner.getSelectedItemPosition() == 1) {
                    Locale loc = new Locale("", id);
                    id = loc.getDisplayCountry();
                }
                // The x position is the item index, so bars sit at 0, 1, 2 … in array order.
                entries.add(new BarEntry(i, (float) count, id));
                legendsList.add(id);
                values.add(count);

                //Raw sum count
                sumCount += count;
            }

            //If sum is still less than what the back end returned then add a small slice representing this small hidden amount
            if (sumCount < Integer.parseInt(totalClicks)) {
                int amount = (Integer.parseInt(totalClicks) - sumCount);
                // The Others bar goes at the next x after the last bar, keeping positions
                // contiguous.
                entries.add(new BarEntry(entries.size(), (float) amount, "Others"));//Add this as the last to the order
                legendsList.add("Others");
                values.add(amount);

                //Update the total sum count
                sumCount += amount;
            }

            //Create percentage values
            ArrayList<BarEntry> percentageValues = new ArrayList<>();

            for (int e = 0; e < entries.size(); e++) {
                BarEntry entry = entries.get(e);
                float count = entry.getY();
                float percent = (count * 100.0f / (float) sumCount);
                // Keeps the x position and the label of each bar, so percent bars line up with the
                // legend.
                percentageValues.add(new BarEntry(entry.getX(), percent, entry.getData()));
            }

            ChartUtils.INSTANCE.populateBarChart(barChart, legendRecycler, shouldCheckPercent ? percentageValues : entries,
                    legendsList, values, shouldCheckPercent);
            pieChart.setVisibility(View.GONE);
        } else {
            ChartUtils.INSTANCE.showEmptyBarChart(barChart, legendRecycler);
        }
    }

    /**
     * The chart-type spinner is not included because it only exists after the menu is created; the
     * load handler enables it separately.
     */
    private void setControlsEnabled(boolean enable) {
        percentCheckBox.setEnabled(enable);
        timeSpinner.setEnabled(enable);
        typeSpinner.setEnabled(enable);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showRetry() {
        hideProgress();
        retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Changing the period resets the breakdown type to position 0, Referrers, before redrawing.
     */
    final void updateTotals() throws JSONException {
        int time = timeSpinner.getSelectedItemPosition();
        typeSpinner.setSelection(0);

        // Positions 0 to 4 must match the order of the analytics_time array: all time, month,
        // week, day, two hours. Any other position keeps the previous periodData.
        switch (time) {
            case 0: //All Time
                periodData = analytics.getJSONObject("allTime");
                totalClicks = periodData.getString("shortUrlClicks");
                break;
            case 1: //Month
                periodData = analytics.getJSONObject("month");
                totalClicks = periodData.getString("shortUrlClicks");
                break;
            case 2: //Week
                periodData = analytics.getJSONObject("week");
                totalClicks = periodData.getString("shortUrlClicks");
                break;
            case 3: //Day
                periodData = analytics.getJSONObject("day");
                totalClicks = periodData.getString("shortUrlClicks");
                break;
            case 4: //Two Hour
                periodData = analytics.getJSONObject("twoHours");
                totalClicks = periodData.getString("shortUrlClicks");
                break;
        }

        // Parsed and formatted into the total text together with the period label.
        int clickCount = Integer.parseInt(totalClicks);
        totalClicksText.setText(getResources().getString(R.string.total_click_txt,
                String.valueOf(timeSpinner.getSelectedItem()), AppUtils.formatNumber(clickCount)));

        updateBreakdown();
    }

    /**
     * All four arrays are read up front. getJSONArray throws when a key is absent, for example in
     * a period the server returned without breakdowns, and the catch then draws an empty chart.
     */
    final void updateBreakdown() {
        int type = typeSpinner.getSelectedItemPosition();

        try {
            referrers = periodData.getJSONArray("referrers");
            countries = periodData.getJSONArray("countries");
            browsers = periodData.getJSONArray("browsers");
            platforms = periodData.getJSONArray("platforms");

            // Positions must follow the analytics_type array order: referrers, countries,
            // browsers, platforms.
            switch (type) {
                case 0: //Referrers
                    updateChart(referrers);
                    break;
                case 1: //Countries
                    updateChart(countries);
                    break;
                case 2: //Browsers
                    updateChart(browsers);
                    break;
                case 3: //Platform
                    updateChart(platforms);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                updateChart(null);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The url extra is required; getExtras() and the key are used without a check.
        url = getIntent().getExtras().getString("url");

        //Setup chart
        barChart = (BarChart) findViewById(R.id.barChart);
        legendRecycler = (RecyclerView) findViewById(R.id.legendRecyclerView);
        timeSpinner = (MaterialSpinner) findViewById(R.id.timeSpinner);
        typeSpinner = (MaterialSpinner) findViewById(R.id.typeSpinner);
        pieChart = (PieChart) findViewById(R.id.analyticsChart);
        chartsLayout = (FrameLayout) findViewById(R.id.chartsLayout);
        percentCheckBox = (CheckBox) findViewById(R.id.percentCheckbox);
        shortUrlText = (TextView) findViewById(R.id.shortAnalyticsText);
        totalClicksText = (TextView) findViewById(R.id.totalClickText);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.chartCord);
        progressBar = (MaterialProgressBar) findViewById(R.id.chartProgressBar);
        retryLayout = (LinearLayout) findViewById(R.id.retryView);
        retryButton = (Button) findViewById(R.id.retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAnalytics(url);
            }
        });

        // In portrait the legend list does not take part in nested scrolling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            legendRecycler.setNestedScrollingEnabled(false);
        }

        //Setup spinners
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.analytics_time, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        timeSpinner.setAdapter(adapter);

        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this, R.array.analytics_type, android.R.layout.simple_spinner_item);
// Specify the layout to use when the list of choices appears
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        typeSpinner.setAdapter(typeAdapter);

        //Setup views
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner reports an initial selection once it is laid out, which can come before
            // any data exists, so the null check on analytics guards every redraw.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (analytics != null)
                    try {
                        updateTotals();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (analytics != null)
                    updateBreakdown();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Toggling percent mode redraws the current breakdown with the new flag.
        percentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (analytics != null)
                    updateBreakdown();
            }
        });

        // Shows the passed URL until a successful response replaces it with the response id.
        shortUrlText.setText(url);

        //Disable controls by default
        if (savedInstanceState == null) {
            setControlsEnabled(false);
            //Load the data
            loadAnalytics(url);
        } else {
            //Restore the data
            restoredState = savedInstanceState.getString("analytics") != null;
            shortUrlText.setText(savedInstanceState.getString("analytics_url"));
            String stringJson = savedInstanceState.getString("analytics");
            if (stringJson == null) {
                //Load data again
                setControlsEnabled(false);
                loadAnalytics(url);
            } else {
                try {
                    // Parsing and redrawing here needs no network; a parse error leaves analytics
                    // null.
                    analytics = new JSONObject(savedInstanceState.getString("analytics"));
                    updateTotals();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        // The chart-type spinner is the action view of the spinner menu item. Its image order, arc
        // then bar, matches the cases in updateChart.
        chartTypeSpinner = (Spinner)MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        ImageAdapter adapter = new ImageAdapter(this, R.layout.item_image_view, R.layout.item_image_dropdown,
                new Integer[]{R.drawable.chart_arc, R.drawable.chart_bar});
        chartTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A redraw happens only when the position differs from the stored one. The
                // selection set below equals the stored value, so it causes no redraw, while a
                // real change redraws and then saves the new position.
                if(position != prefs.getInt("chart_toolbar_spinner_position", 0)) {
                    updateBreakdown();
                    prefs.edit().putInt("chart_toolbar_spinner_position", position).apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is set before the adapter and the restored selection are applied.
        chartTypeSpinner.setAdapter(adapter);
        chartTypeSpinner.setSelection(prefs.getInt("chart_toolbar_spinner_position", 0));

        // Unless data was restored, the chart-type spinner stays disabled until loadAnalytics
        // succeeds and enables it.
        if(!restoredState){
            //Disable them since the data may not be available
            chartTypeSpinner.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Consumes every item; only home has an action, which closes the activity.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null value when nothing has loaded makes onCreate fetch again after recreation; the
        // URL is saved too and shown on restore.
        outState.putString("analytics", analytics == null ? null : analytics.toString());
        outState.putString("analytics_url", url);
        super.onSaveInstanceState(outState);
    }
}
