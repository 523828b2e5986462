/*
 * Lets the user pick a contact from one of three tabs and returns it to the activity that opened
 * this screen. Tab 0 fills the shared contacts list from the app-wide MyVodacom.contacts or, when
 * that is null, from a background ContactLoader. Tabs 1 and 2 fill it from the local
 * ContactsDatabaseHelper store. Each fill ends in refreshList, which binds a fresh ContactAdapter
 * over the list and wires item clicks and the search box to it. A click stores the contact as type
 * 0 when its phone is new, then returns it as the "contact" extra with RESULT_OK and finishes.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.ContactAdapter;
import callbacks.ContactsListener;
import app.ui2.AppUtils;
import app.ui2.ContactsDatabaseHelper;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class MVAPhoneBook extends AppCompatActivity {

    /**
     * Created once in onCreate and never replaced; every tab clears it and refills it in place.
     */
    public ArrayList<UserContactModel> contacts;
    public RecyclerView recyclerView;
    public ContactAdapter adapter;
    public EditText searchBox;
    public ContactsDatabaseHelper contactStore;

    public TabLayout tabs;


    public final void loadContacts() {

        // When the app-wide list is already set, the device contacts are reused and no background
        // load is started.
        if (MyVodacom.contacts == null) {

            findViewById(R.id.progress).setVisibility(View.VISIBLE);

            new ContactLoader(this, new ContactsListener() {
                @Override
                public void onContactsLoaded(ArrayList<UserContactModel> loadedContacts) {

                    // The load can finish after the user has moved to tab 1 or 2. Dropping the
                    // result then keeps the stored contacts on screen from being replaced by
                    // device contacts.
                    if (tabs.getSelectedTabPosition() != 0) {
                        return;
                    }

                    loadedContacts.size();

                    findViewById(R.id.progress).setVisibility(View.GONE);

                    contacts.clear();
                    contacts.addAll(loadedContacts);
                    refreshList(-1);

                }
            }).execute(new ArrayList[0]);
        } else {
            findViewById(R.id.progress).setVisibility(View.GONE);


            contacts.clear();
            contacts.addAll(MyVodacom.contacts);
            refreshList(-1);

        }

    }


    /**
     * type goes to the adapter: -1 for device contacts, and 0 or 1 for the stored contact type
     * shown on tab 1 or 2.
     */
    public void refreshList(int type) {
        // A new adapter is built on every call, so the click listener and the text watcher below
        // go through the adapter field to reach the current one.
        adapter = new ContactAdapter(MVAPhoneBook.this, contacts, type);

        recyclerView.setAdapter(adapter);

        adapter.itemClickListener = new ContactAdapter.UserContactClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Remember picked contacts in the local store
                if (contactStore.getContactByPhone(adapter.contacts.get(position).getPhone()) == null) {

                    // Stored with type 0, so a picked contact later shows under tab 1. The lookup
                    // above keeps the same phone from being stored twice.
                    contactStore.insertContact(adapter.contacts.get(position).getName(), adapter.contacts.get(position).getPhone(), 0);

                }

                Intent intent = new Intent();
                // putExtra only accepts the model as a Serializable or Parcelable, so
                // UserContactModel has to be one of these.
                intent.putExtra("contact", adapter.contacts.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        // Every call adds one more watcher to the search box. Each watcher filters whichever
        // adapter the field holds when the text changes, using the whole current text.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_v_a_phone_book);

        tabs = findViewById(R.id.tabs);
        contactStore = new ContactsDatabaseHelper(this);
        // The list has to exist before the tab listener or refreshList runs against it.
        contacts = new ArrayList<>();

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 shows the device contacts, tabs 1 and 2 the stored contacts of type 0 and 1
                switch (tab.getPosition()) {
                    case 0:
                        contacts.clear();
                        loadContacts();
                        break;
                    case 1:
                        contacts.clear();
                        contacts.addAll(contactStore.getContactsByType(0));
                        refreshList(0);
                        break;
                    case 2:
                        contacts.clear();
                        contacts.addAll(contactStore.getContactsByType(1));
                        refreshList(1);
                        break;
                }

                // Tab 2 with no stored entries reuses the progress TextView to show the
                // favourite_info hint; in every other case its text is cleared.
                if (tab.getPosition() == 2 && contacts.size() == 0) {
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.progress)).setText(getString(R.string.favourite_info));
                } else {
                    ((TextView) findViewById(R.id.progress)).setText("");

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        // Registers this listener object only if the tab layout does not already hold it.
        tabs.addOnTabSelectedListener(tabListener);


        // The search box and the list view are looked up before refreshList(-1), which uses both.
        searchBox = findViewById(R.id.search);
        recyclerView = findViewById(R.id.list);
        // Vertical and not reversed, so the first contact appears at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Binds an adapter over the still-empty list, so the list and the search box work while
        // contacts load.
        refreshList(-1);


        loadContacts();

    }

    /**
     * Runs AppUtils.loadUserContacts on a background thread and passes the result to the listener
     * on the main thread in onPostExecute, where touching views is allowed.
     */
    public class ContactLoader extends AsyncTask<ArrayList, ArrayList, ArrayList> {

        public ContactsListener listener;

        public ContactLoader(Context context, ContactsListener listener) {
            this.listener = listener;
        }

        @Override
        public ArrayList doInBackground(ArrayList[] arrayLists) {
            // Uses the enclosing activity as its context, so the task holds a reference to it
            // until the load ends.
            return AppUtils.loadUserContacts(MVAPhoneBook.this);
        }

        @Override
        public void onProgressUpdate(ArrayList[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(ArrayList arrayList) {
            listener.onContactsLoaded(arrayList);
        }
    }

}
