/*
 * Shows a searchable list of server locations handed in through the "CountryName" intent extra,
 * and opens ConnectServer with the chosen one. onCreate binds the views, reads the list, attaches
 * the inner RecyclerView adapter and wires the search box so every text change runs the adapter's
 * filter. The adapter keeps the full list and a currently shown sublist, and the filter replaces
 * the sublist and redraws. Tapping a row's checkbox records the choice in the activity's country,
 * url, flag and checkId fields and starts ConnectServer with those values plus the whole location
 * list. Back, from either the icon or the system, also reopens ConnectServer and finishes this
 * screen.
 */
package com.ixreren.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreren.webservices.SparkSharedPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class CountryLists extends AppCompatActivity {
    @BindView(R.id.RecyclerCountryList)
    RecyclerView RecyclerCountryList;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    /**
     * Replaced by the intent extra when present, and passed out again to ConnectServer so that
     * screen can reopen this list.
     */
    ArrayList<CountrydetailsModel> locations = new ArrayList<>();
    CountryListAdapter countryListAdapter;
    LinearLayoutManager linearLayoutManager;

    String country = "";
    String flag = "";
    String url = "";
    /**
     * String form of the selected row position, taken from the checkbox listener or from the
     * position saved in preferences.
     */
    String checkId = "";
    SparkSharedPreferences sp;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrylist);
        ButterKnife.bind(this);
        // Portrait is requested on every version except API 26 (O), where the orientation is left
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity = this;
        sp = SparkSharedPreferences.getInstance(getApplicationContext());
        // The adapter is only created here, and the search watcher below calls countryListAdapter,
        // so this screen expects the extra to be supplied.
        if (getIntent().getSerializableExtra("CountryName") != null) {
            locations = (ArrayList<CountrydetailsModel>) getIntent().getSerializableExtra("CountryName");
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            countryListAdapter = new CountryListAdapter(getApplicationContext(), locations);
            RecyclerCountryList.setAdapter(countryListAdapter);
            RecyclerCountryList.setLayoutManager(linearLayoutManager);
            countryListAdapter.notifyDataSetChanged();
        }
        Log.e("checkID ", "" + sp.getCheckId(""));
        String langmode = Locale.getDefault().getLanguage();
        Log.e("language", langmode);
        // Java's Locale reports Hebrew as "iw"; rotating the back arrow by 180 degrees points it
        // the other way for right-to-left reading.
        if (langmode.equals("iw")) {
            backIcon.setRotation(180);
        }
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke filters on the whole current text; Filter runs performFiltering
                // off the UI thread and publishResults back on it.
                countryListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hideKeyboard(activity);
    }

    /**
     * Hides the keyboard directly through the focused EditText's window token when one is focused;
     * otherwise it sets the window's soft input mode so the keyboard is not shown on its own when
     * the window gets focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null && view.getWindowToken() != null && EditText.class.isAssignableFrom(view.getClass())) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.MyViewHolder> implements Filterable {
        ArrayList<String> userID = new ArrayList<>();
        Context mcontext;
        /**
         * NameArray is the full list that every filter pass searches; NameSubArray is what is
         * displayed, and it starts as the same list object until a filter result replaces it.
         */
        private ArrayList<CountrydetailsModel> NameArray;
        private ArrayList<CountrydetailsModel> NameSubArray;
        /**
         * Index into the currently displayed list; -1 means no row is selected.
         */
        private int selectedPosition = -1;// no selection by default

        public CountryListAdapter(Context mcontext, ArrayList<CountrydetailsModel> mNameArray) {
            this.mcontext = mcontext;
            this.NameArray = mNameArray;
            this.NameSubArray = mNameArray;

        }

        @Override
        public CountryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_countrylist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CountryListAdapter.MyViewHolder holder, final int position) {
            // Restores this row's check state, because RecyclerView reuses holders and would
            // otherwise keep another row's check.
            holder.checkbox.setChecked(position == selectedPosition);
            try {
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only check events matter. Checking the row that is already selected
                        // clears the selection. Checking any other row selects it and redraws
                        // every row, so the box that was checked before is unchecked. For example,
                        // with row 2 selected, checking row 5 sets selectedPosition to 5 and
                        // checkId to "5"; checking row 5 again sets both to -1 and "-1".
                        if (isChecked) {
                            if (position == selectedPosition) {
                                holder.checkbox.setChecked(false);
                                selectedPosition = -1;
                            } else {
                                selectedPosition = position;
                                notifyDataSetChanged();
                            }
                            checkId = "" + selectedPosition;
                        }
                    }
                });
                // A position saved in preferences as a string restores the check on the matching
                // row: with "3" saved, only row 3 is checked and checkId becomes "3". Comparing
                // the string form of the position first means a non-numeric saved value never
                // reaches parseInt.
                if (!sp.getCheckId("").equals("")) {
                    if (String.valueOf(position).equals(sp.getCheckId(""))) {
                        int pos = Integer.parseInt(sp.getCheckId(""));
                        holder.checkbox.setChecked(true);
                        checkId = "" + pos;

                    }
                }
            } catch (Exception e) {
                // Failures here are only logged, and binding goes on with the name and the flag.
                e.printStackTrace();
            }
            holder.countryName.setText(NameSubArray.get(position).country + " - " + NameSubArray.get(position).city);
            // The flag is looked up as a drawable named after the lowercased iso code, so "DE"
            // resolves to drawable "de"; getIdentifier returns 0 when no such drawable exists.
            String flagname = NameSubArray.get(position).iso.toLowerCase();
            Resources resources = mcontext.getResources();
            final int resID = resources.getIdentifier(flagname, "drawable", mcontext.getPackageName());
            Drawable drawable = resources.getDrawable(resID);
            holder.flagimage.setImageDrawable(drawable);
            // A click on the checkbox, not a check change, is what navigates. It reads the row at
            // the position captured when the row was bound, inside the list that is shown at that
            // moment.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    country = NameSubArray.get(position).country + " - " + NameSubArray.get(position).city;
                    // Only the first OpenVPN endpoint's url is used, so each location needs at
                    // least one entry in that list.
                    url = NameSubArray.get(position).endPoints.openVPN.get(0).url;
                    flag = NameSubArray.get(position).iso.toLowerCase();
                    Log.e("resID", "" + resID);
                    Log.e(NameSubArray.get(position).country, NameSubArray.get(position).iso);
                    Intent intent = new Intent(mcontext, ConnectServer.class);
                    intent.putExtra("country", NameSubArray.get(position).country + " - " + NameSubArray.get(position).city);
                    intent.putExtra("url", "" + NameSubArray.get(position).endPoints.openVPN.get(0).url);
                    intent.putExtra("flagname", "" + NameSubArray.get(position).iso.toLowerCase());
                    intent.putExtra("checkId", checkId);
                    intent.putExtra("CountryName", locations);
                    // Needed because mcontext is the application context, and starting an activity
                    // from outside an activity requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return NameSubArray.size();
        }

        @Override
        public Filter getFilter() {
            // A new Filter is returned on each call, so each keystroke builds its own instance.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    FilterResults filterResults = new FilterResults();
                    // An empty query restores the full list. Otherwise a row matches when its
                    // country or city contains the query, ignoring case; the case-sensitive checks
                    // only repeat those matches. For example, "par" keeps "France - Paris" through
                    // the city.
                    if (charString.isEmpty()) {
                        filterResults.values = NameArray;
                    } else {
                        ArrayList<CountrydetailsModel> names = new ArrayList<>();
                        for (CountrydetailsModel row : NameArray) {
                            if (row.country.toLowerCase().contains(charString.toLowerCase()) ||
                                    row.country.contains(charSequence) || row.city.toLowerCase().contains(charString.toLowerCase())
                                    || row.city.contains(charSequence)) {
                                names.add(row);
                            }
                        }
                        filterResults.values = names;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The results replace the displayed list; selectedPosition stays a plain index
                    // into whatever list is shown now.
                    NameSubArray = (ArrayList<CountrydetailsModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own view type, so a holder is only reused for the same position;
         * onCreateViewHolder ignores the type and always inflates the same row layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView countryName;
            public LinearLayout Navigation;
            public ImageView flagimage;
            public CheckBox checkbox;

            /**
             * Looks up the row's views once per inflated row, so binding does not search the
             * layout again.
             */
            public MyViewHolder(View view) {
                super(view);

                countryName = view.findViewById(R.id.countryName);
                Navigation = view.findViewById(R.id.navigation);
                flagimage = view.findViewById(R.id.flagimage);
                checkbox = view.findViewById(R.id.checkbox);
            }
        }
    }

    /**
     * Goes back to ConnectServer as a fresh start and closes this list.
     */
    @OnClick(R.id.backIcon)
    public void setbackIcon() {
        Intent intent = new Intent(getApplicationContext(), ConnectServer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same path as the back icon, with the default back handling run after finish.
        Intent intent = new Intent(getApplicationContext(), ConnectServer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
