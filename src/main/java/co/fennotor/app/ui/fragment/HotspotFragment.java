/*
 * Shows a web map of hotspots with a bottom sheet holding area statistics, a venue list and a
 * venue detail pane. The map page talks back by loading URLs that start with hotspot-, which the
 * WebView client intercepts and hands to dispatchCommand through the Handler to change zoom,
 * radius or position, or to open a venue. The fragment talks to the page through runScript,
 * passing the map centre, heat data and venue data. loadRadar asks the user API for hotspots at
 * the stored latitude, longitude and radius, and showHotspots fills the sheet and the map;
 * loadVenue fetches one venue for the detail pane. The first refresh runs once the map page has
 * finished loading.
 */
package co.fennotor.app.ui.fragment;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.R;
import co.fennotor.app.adapter.VenueAdapter;
import co.fennotor.app.model.api.HotSpotLocation;
import co.fennotor.app.model.api.HotSpotResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.VenueResponse;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;
import co.fennotor.app.ui.widget.DividerItemDecoration;
import co.fennotor.app.ui.widget.VenueBottomSheetBehavior;

public class HotspotFragment extends LocationFragment
    implements VenueAdapter.OnVenueClickListener {

  private static final String TAG = HotspotFragment.class.getName();

  // The map page reports zoom, drag and marker events by loading URLs with these prefixes.
  private static final String HS_PREFIX = "hotspot-";
  private static final String HS_COMMAND_ZOOM = HS_PREFIX + "zoom:";
  private static final String HS_COMMAND_DRAG = HS_PREFIX + "drag:";
  private static final String HS_COMMAND_MARKER = HS_PREFIX + "marker:";

  public static HotspotFragment newInstance() {
    return new HotspotFragment();
  }

  /**
   * Injected in onCreate; gson turns response lists into JSON for the script calls.
   */
  @Inject com.google.gson.Gson gson;
  @Inject LocationTracker locationTracker;

  @Bind(R.id.coordinator) View coordinator;
  @Bind(R.id.hotspot_debug) View debug;
  @Bind(R.id.hotspot_web) WebView web;
  @Bind(R.id.hotspot_warning) View locationWarning;

  @Bind(R.id.hotspot_sheet) View sheet;
  @Bind(R.id.hotspot_locate) View locate;
  @Bind(R.id.hotspot_refresh) TextView refresh;
  @Bind(R.id.hotspot_venue) View venue;
  @Bind(R.id.hotspot_people) TextView people;
  @Bind(R.id.hotspot_counts) TextView counts;
  @Bind(R.id.hotspot_avg_age) TextView averageAge;
  @Bind(R.id.hotspot_venues_recycler) RecyclerView recycler;

  @Bind(R.id.venue_name) TextView venueName;
  @Bind(R.id.venue_distance) TextView venueDistance;
  @Bind(R.id.venue_type) TextView venueType;
  @Bind(R.id.venue_hours) TextView venueHours;
  @Bind(R.id.venue_url) TextView venueUrl;
  @Bind(R.id.venue_phone) TextView venuePhone;
  @Bind(R.id.venue_address) TextView venueAddress;

  private VenueBottomSheetBehavior sheetBehavior;
  private VenueAdapter venueAdapter;

  private Handler handler = new Handler();
  /**
   * Both start at 0, which loadRadar treats as no position, so no hotspots are requested until a
   * location or a map drag sets them.
   */
  private double latitude, longitude;
  /**
   * Equal to the threshold in onZoomChanged, so the sheet starts collapsed with sheetVisible false
   * until the map reports a zoom above 15.
   */
  private int zoomLevel = 15;
  /**
   * Sent to the API cast to int, so a radius of 1600.7 is requested as 1600.
   */
  private double radius = 1600;

  /**
   * Holds the last state chosen by onZoomChanged, so each change between expanded and collapsed is
   * acted on once; showHotspots reads it to decide whether venues are shown.
   */
  private boolean sheetVisible;

  @Override public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Injection happens here so gson and locationTracker are set before onCreateView or any
    // callback uses them.
    getAppComponent().inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.inflateView(R.layout.fragment_hotspot, inflater, container);
    setupWebView(web, null);

    // The adapter outlives the view, so when the view is rebuilt the existing adapter and its
    // venues are attached to the new RecyclerView.
    if (venueAdapter == null) {
      venueAdapter = new VenueAdapter(getContext(), getAppComponent(), this);
    }

    recycler.setAdapter(venueAdapter);
    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    recycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false));

    web.setWebViewClient(new WebViewClient(){

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean override;
        // Returning true for command URLs keeps the WebView from navigating away; the command runs
        // later on the Handler instead of inside this callback.
        if (override = url.startsWith(HS_PREFIX)) {
          postCommand(url);
        } else {
          override = super.shouldOverrideUrlLoading(view, url);
        }
        return override;
      }

      @Override public void onPageFinished(WebView view, String url) {
        // Posted so refreshMap runs after this callback returns rather than inside it.
        handler.post(new Runnable() {
          @Override public void run() {
            refreshMap();
          }
        });
      }
    });

    sheetBehavior = (VenueBottomSheetBehavior) BottomSheetBehavior.from(sheet);
    sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override public void onStateChanged(View bottomSheet, final int newState) {
        handler.post(new Runnable() {
          @Override public void run() {
            relayoutSheet();

            // A collapsed sheet no longer shows the detail pane, so the pane is hidden to keep
            // onBackPressed from treating it as open; venue can already be null if the views were
            // unbound before this ran.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
              if (venue != null) {
                venue.setVisibility(View.INVISIBLE);
              }
            }
          }
        });
      }

      @Override public void onSlide(View bottomSheet, float slideOffset) {
        sheetBehavior.onSheetSlide(bottomSheet, slideOffset);
      }
    });
    // The sheet cannot be hidden; when collapsed it still shows a strip as tall as the tabs.
    sheetBehavior.setHideable(false);
    sheetBehavior.setPeekHeight(
        getResources().getDimensionPixelSize(R.dimen.hotspot_tabs_height));

    TypefaceUtils.applyTypefaceRecursive(sheet, true);
    // This load ends in onPageFinished, which triggers the first refreshMap. A system property
    // can point it at another host.
    web.loadUrl(System.getProperty("fennotor.map.url", "https://hotspot.example/map.html"));
    updateDebugButton();

    // Refresh stays hidden until a drag, a zoom that keeps the sheet state, or locateUser shows
    // it.
    refresh.setVisibility(View.GONE);

    return view;
  }

  /**
   * The null check on sheet covers posted callbacks that run after the views are unbound.
   */
  private void relayoutSheet() {
    if (sheet != null) {
      sheet.requestLayout();
      sheet.invalidate();
      coordinator.requestLayout();
    }
  }

  /**
   * Called when a DebugEnabledEvent is delivered, so the debug button follows the setting without
   * rebuilding the view.
   */
  public void onEvent(final SettingsFragment.DebugEnabledEvent event) {
    updateDebugButton();
  }

  private void updateDebugButton() {
    debug.setVisibility(FennotorApplication.debugEnabled ? View.VISIBLE : View.GONE);
  }

  /**
   * Back closes one layer at a time: first the venue detail pane, then an expanded sheet, and only
   * then the parent's handling; true means the press was consumed.
   */
  @Override public boolean onBackPressed() {
    boolean handled = true;
    if (venue.getVisibility() == View.VISIBLE) {
      venue.setVisibility(View.INVISIBLE);
    } else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)  {
      sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    } else {
      handled = super.onBackPressed();
    }
    return handled;
  }

  @OnClick(R.id.hotspot_locate) public void clickLocate() {
    locateUser();
  }

  @OnClick(R.id.hotspot_refresh) public void clickRefresh() {
    showProgress();
    // loadRadar hides the progress again, either at once when there is no usable position or when
    // the hotspot reply succeeds.
    loadRadar();
  }

  private void postCommand(final String hotspotCommand) {
    handler.post(new Runnable() {
      @Override public void run() {
        dispatchCommand(hotspotCommand);
      }
    });
  }

  private void dispatchCommand(String command) {
    if (command.startsWith(HS_COMMAND_ZOOM)) {
      handleZoom(command);
    } else if (command.startsWith(HS_COMMAND_DRAG)) {
      handleDrag(command);
    } else if (command.startsWith(HS_COMMAND_MARKER)) {
      selectMarker(command);
    }
  }

  private void selectMarker(String command) {
    // For hotspot-marker:3 the index is 3; it is used as an adapter position, and numbers outside
    // 0 to itemCount-1 are ignored.
    int index = Integer.valueOf(command.substring(HS_COMMAND_MARKER.length()));
    if (index >= 0 && index < venueAdapter.getItemCount()) {
      HotSpotLocation location = venueAdapter.getVenue(index);
      loadVenue(location.VenueID);
    }
  }

  private void handleZoom(String command) {
    // For hotspot-zoom:16,800 this sets zoomLevel 16 and radius 800; a command with fewer than two
    // values changes nothing.
    String[] zoomRadius = command.substring(HS_COMMAND_ZOOM.length()).split(",");
    if (zoomRadius.length >= 2) {
      zoomLevel = Integer.parseInt(zoomRadius[0]);
      radius = Double.parseDouble(zoomRadius[1]);
      onZoomChanged();
    }
  }

  private void handleDrag(String command) {
    // For hotspot-drag:51.5,-0.12 the stored position becomes 51.5, -0.12. No request is made
    // here; the refresh button is shown so the user can load the new area.
    String[] latLng = command.substring(HS_COMMAND_DRAG.length()).split(",");
    if (latLng.length >= 2) {
      latitude = Double.parseDouble(latLng[0]);
      longitude = Double.parseDouble(latLng[1]);
      refresh.setVisibility(View.VISIBLE);
    }
  }

  private void onZoomChanged() {
    Log.i(TAG, String.format("Zoom level set to %d radius %.1f", zoomLevel, radius));
    // A zoom of 16 or more expands the sheet. Going from 15 to 16 flips sheetVisible and reloads
    // the radar, while going from 16 to 17 keeps the state and only offers refresh.
    boolean visible = zoomLevel > 15;
    if (visible != sheetVisible) {
      sheetVisible = visible;

      Log.i(TAG, "Setting sheet state visible: " + visible);
      sheetBehavior.setState(visible ?
          BottomSheetBehavior.STATE_EXPANDED :
          BottomSheetBehavior.STATE_COLLAPSED);

      loadRadar();
    } else {
      refresh.setVisibility(View.VISIBLE);
    }
  }

  private void loadVenue(String id) {
    Log.i(TAG, "Load venue " + id);
    // The pane is shown and cleared to the loading text before the request, so the previous
    // venue's details are not left on screen while the new one loads.
    venue.setVisibility(View.VISIBLE);
    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    clearVenue();
    userApi.getVenue(id).enqueue(new ApiCallback<VenueResponse>() {
      @Override protected void onSuccess(VenueResponse response) {
        showVenue(response);
      }
    });
  }

  private void showVenue(VenueResponse response) {
    // The reply can arrive after the views are unbound.
    if (venueName == null) {
      return;
    }
    // Distance is measured from getCurrentLocation. Only the first category is shown, and a
    // missing or empty list gives Unknown.
    String distance = AppUtils.formatDistance(getCurrentLocation(), response.Latitude, response.Longitude);
    String type = response.Categories != null && response.Categories.size() > 0 ?
        response.Categories.get(0) : "Unknown";
    setVenueFields(response.Name, distance, type, response.Phone,
        response.Url, response.Address, response.Hours);
    relayoutSheet();
  }

  private void clearVenue() {
    venueName.setText(getString(R.string.loading));
    venueDistance.setText("");
    venueType.setText("");
    venuePhone.setText("");
    venueUrl.setText("");
    venueAddress.setText("");
    venueHours.setText("");
    relayoutSheet();
  }

  private void setVenueFields(String name, String distance, String type, String phone,
      String url, String address, String hours) {
    venueName.setText(name == null || name.length() == 0 ? "Unknown" : name);
    // A non-empty distance gets a bullet separator appended so it reads as a prefix to the type;
    // an empty one leaves the field blank rather than showing Unknown.
    venueDistance.setText(distance == null || distance.length() == 0 ? "" : distance + " \u2022 ");
    venueType.setText(type == null || type.length() == 0 ? "Unknown" : type);
    venuePhone.setText(phone == null || phone.length() == 0 ? "Unknown" : phone);
    venueUrl.setText(url == null || url.length() == 0 ? "Unknown" : url);
    venueAddress.setText(address == null || address.length() == 0 ? "Unknown" : address);
    venueHours.setText(hours == null || hours.length() == 0 ? "Unknown" : hours);
  }

  private void refreshMap() {
    // locateUser runs first so loadRadar uses the device position when one is known.
    locateUser();
    loadRadar();
  }

  private void loadRadar() {
    // The request is skipped only when both coordinates are within 0.001 of zero, or when either
    // is within 0.001 of -9999. For example, 0.0005, 12.3 passes, while 0.0005, 0.0002 does not.
    if (web != null &&
        (!isClose(latitude, 0.0) || !isClose(longitude, 0.0)) &&
        (!isClose(latitude, -9999) && !isClose(longitude, -9999))) {
      Log.i(TAG, String.format("Loading radar at %.2f,%.2f radius %.1f", latitude, longitude, radius));
      userApi.getHotSpots(latitude, longitude, (int) radius)
          .enqueue(new ApiCallback<HotSpotResponse>() {
            @Override protected void onSuccess(HotSpotResponse response) {
              hideProgress();
              showHotspots(response);
            }
          });
    } else {
      hideProgress();
    }
  }

  private boolean isClose(double d1, double d2) {
    // Both checks in loadRadar use this tolerance of 0.001.
    return Math.abs(d1 - d2) < 0.001;
  }

  private void locateUser() {
    // refresh doubles as a check that the views are still bound. Without a known location the
    // stored coordinates keep their previous values and the map is not moved.
    if (refresh != null) {
      updateLocationWarning();
      Location location = getCurrentLocation();
      if (location != null) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        centerOn(location);
      }
      refresh.setVisibility(View.VISIBLE);
    }
  }

  private void centerOn(Location location) {
    // Double.toString gives values such as 51.5 and -0.12, so the page receives
    // center(51.5,-0.12);.
    runScript("center(" + location.getLatitude() + "," + location.getLongitude() + ");");
  }

  private void updateLocationWarning() {
    if (locationWarning != null) {
      Location location = getCurrentLocation();
      locationWarning.setVisibility(location == null ? View.VISIBLE : View.GONE);
    }
  }

  private void showHotspots(HotSpotResponse response) {
    if (web != null && response.Data != null) {
      people.setText(String.valueOf(response.Data.TotalUsers));
      averageAge.setText(String.valueOf(response.Data.AverageAge));
      counts.setText(response.Data.Males + "/" + response.Data.Females);

      // Venues go to both the list and the map only while the sheet is expanded; otherwise both
      // are emptied. selectMarker later reads the map's marker number as a position in this
      // adapter.
      if (sheetVisible) {
        sheetBehavior.setVenuesVisible(true);
        venueAdapter.updateVenues(getCurrentLocation(), response.Locations);
        runScript(
            "setVenueData(" + (response.Locations == null ? "[]" : gson.toJson(response.Locations)) + ");");
      } else {
        sheetBehavior.setVenuesVisible(false);
        venueAdapter.clearVenues();
        runScript("setVenueData([]);");
      }

      // Heat data is sent in every case, and refresh is hidden because the shown data now matches
      // the stored position.
      runScript("setHeatData(" + (response.Users == null ? "[]" : gson.toJson(response.Users)) + ");");
      refresh.setVisibility(View.GONE);

      relayoutSheet();
    }
  }

  private Location getCurrentLocation() {
    Location location = null;
    // A tracked location with either coordinate exactly 0.0 is skipped in favour of the position
    // stored on the current user, whose coordinates are parsed from strings; null means neither
    // source has one.
    if (this.location != null
        && this.location.getLatitude() != 0.0
        && this.location.getLongitude() != 0.0) {
      location = this.location;
    } else if(UserData.CurrentUser != null && UserData.CurrentUser.hasLocation()) {
      location = new Location("");
      location.setLatitude(Double.valueOf(UserData.CurrentUser.Latitude));
      location.setLongitude(Double.valueOf(UserData.CurrentUser.Longitude));
    }
    return location;
  }

  private void runScript(String script) {
    if (web != null) {
      // evaluateJavascript is available from KitKat onward; older versions run the script by
      // loading a javascript: URL.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        web.evaluateJavascript(script, null);
      } else {
        web.loadUrl("javascript:" + script);
      }
    }
  }

  @OnClick(R.id.hotspot_debug) public void clickDebug() {
    String[] items = {"View Logfile", "Force leave home", "Force arrive home", "Force leave public spot", "Force arrive public spot"};
    new android.support.v7.app.AlertDialog.Builder(getContext())
        .setTitle("DEBUG")
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Entry 0 opens the log screen in tab_root with a back stack entry. Entries 1 to 4
            // send test notifications, with the first flag true for the home entries and the
            // second true for the leave entries.
            switch (which) {
              case 0:
                getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tab_root, new LogFragment())
                    .addToBackStack(null)
                .commit();
                break;
              case 1:
                locationTracker.sendTestNotification(true, true);
                break;
              case 2:
                locationTracker.sendTestNotification(true, false);
                break;
              case 3:
                locationTracker.sendTestNotification(false, true);
                break;
              case 4:
                locationTracker.sendTestNotification(false, false);
                break;
              default:
                break;
            }
          }
        })
        .show();
  }

  @Override
  public void onVenueClick(HotSpotLocation location) {
    // List taps and map markers both end in loadVenue with the same venue id field.
    loadVenue(location.VenueID);
  }
}
