/*
 * Lets the user pick a province and then a city on two linked wheels, and saves the chosen city
 * code to the user's profile. onCreate styles the wheels and gives the city wheel a "--"
 * placeholder. It then parses the location XML into a province-to-city-codes map and loads the
 * province names. In onChanged, a province change refills the city wheel with names looked up from
 * the codes, and a city change only updates selectedCityValue. The save menu item sends that code
 * through updateUser.
 */
package com.lorvitor.love.client.activity;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.ArrayWheelAdapter;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResidenceActivity extends BaseActivity implements OnWheelChangedListener {

    private final UserService userService = ServiceFactory.createService(UserService.class);

    /**
     * Maps each province name to its list of city code strings; LinkedHashMap keeps the XML order
     * for the province wheel.
     */
    private LinkedHashMap<String /* state */, List> stateCities = new LinkedHashMap<String, List>();

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private ArrayWheelAdapter provinceAdapter;
    private ArrayWheelAdapter cityAdapter;

    /**
     * The city code that save sends; it starts at the default set in initCityWheel and follows
     * every wheel change after that.
     */
    private String selectedCityValue;
    private String initialCityCode;
    private List cities;
    private List states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.residence);

        // The wheels must exist before either init method touches them, and the city adapter must
        // exist before a province selection can reach onChanged, which writes into it.
        setupWheels();

        initCityWheel();

        initProvinces();

    }

    private void initCityWheel() {
        String[] tmpArr={"--"};
        selectedCityValue="110000";
        cityAdapter=new ArrayWheelAdapter(ResidenceActivity.this,tmpArr);
        cityAdapter.setTextSize(16);
        cityWheel.setViewAdapter(cityAdapter);
    }

    private void setupWheels() {
        provinceWheel = (WheelView) findViewById(R.id.residence_province);
        cityWheel = (WheelView) findViewById(R.id.residence_cities);

        provinceWheel.setWheelBackground(R.color.white);
        provinceWheel.setWheelForeground(R.drawable.residence_bg_option);
        provinceWheel.setShadowColor(-1, 0xffffff, 0xffffff);
        provinceWheel.setVisibleItems(3);

        cityWheel.setVisibleItems(3);
        cityWheel.setWheelBackground(R.color.white);
        cityWheel.setWheelForeground(R.drawable.residence_bg_option);
        cityWheel.setShadowColor(-1, 0xffffff, 0xffffff);

        // setting listeners
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
    }

    private void initProvinces() {
        // Fills stateCities first; the province list below is built from its keys, so an empty or
        // failed parse leaves the wheel empty.
        initActionBar();
        states = new ArrayList();
        states.addAll(stateCities.keySet());
        String[] items = (String[]) states.toArray(new String[states.size()]);

        provinceAdapter = new ArrayWheelAdapter(this, items);
        provinceAdapter.setTextSize(16);
        provinceWheel.setViewAdapter(provinceAdapter);

        // When a city code was passed in, its province is selected here; the city itself is
        // selected in onChanged from initialCityCode.
        initialCityCode = getIntent().getStringExtra("cityCode");
        if (initialCityCode != null) {
            String state = UserUtils.getProvinceName(initialCityCode);
            provinceWheel.setCurrentItem(states.indexOf(state));
        }
    }

    public void initActionBar() {
        // Pull-parses the location XML: a state start tag opens a fresh city list, and each city
        // end tag appends the code kept from its start tag. The state end tag stores the list
        // under the state's first attribute. Parse or read errors are printed and entries stored
        // so far are kept; the parser is closed in every case.
        XmlResourceParser xpp = getResources().getXml(R.xml.location);
        try {
            int eventType = xpp.getEventType();
            String state = "";
            String city = "";
            List<String> cities = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("state".equals(name)) {
                            state = xpp.getAttributeValue(0);
                            cities = new ArrayList<String>();
                        } else if ("city".equals(name)) {
                            city = xpp.getAttributeValue(1);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals("city")) cities.add(city);
                        else if (name.equals("state")) stateCities.put(state, cities);
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xpp.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.residence, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        boolean handled = true;

        switch(item.getItemId()) {
            case R.id.residence_save:
                User user = new User();
                user.cityCode = selectedCityValue;
                // Only cityCode is set on the outgoing User, and ResidenceSaveCallback receives
                // that same user.
                userService.updateUser(user, new ResidenceSaveCallback(this, this, true, user));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int position = wheel.getCurrentItem();
        List<String> str = new ArrayList<String>();
        if (wheel == provinceWheel) {
            if (states.get(position).equals(stateCities.keySet())) {
            }
            cities = stateCities.get(states.get(position));
            // The province's first city becomes the selection, so switching provinces never keeps
            // a code from the old one.
            selectedCityValue = cities.get(0) + "";

            for (int i = 0; i < cities.size(); i++)
                str.add(UserUtils.getCityName((String) cities.get(i)));

            String[] items;
            // A one-city province shows "--" instead of its name, while selectedCityValue still
            // holds that single code.
            if (str.size() == 1) {
                items = new String[] { "--" };
            } else
                items = str.toArray(new String[str.size()]);
            cityWheel.setCurrentItem(0);
            cityAdapter.setItems((String[]) items);
            // initialCityCode is never cleared, so every later province change also tries to
            // select it; indexOf gives -1 for a province that lacks it.
            if (initialCityCode != null) {
                cityWheel.setCurrentItem(cities.indexOf(initialCityCode));
            }
        } else if (wheel == cityWheel)
            selectedCityValue = cities.get(position) + "";
    }
}
