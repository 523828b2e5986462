/*
 * Follows BaseActivity's lifecycle hooks. handleIntent turns the given already-set callers into
 * adapter items, initViews binds the adapter to the shared lists, initData starts ContactsLoader
 * on a new thread, and onDone packs the choice into the result. The contact lists start empty and
 * are filled on the UI thread once reading ends, so until then the adapter has only the
 * already-set callers.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vodacom.tz.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import activity.ContactsAdapter;
import app.callbacks.SearchTextWatcher;
import app.ui.BaseActivity;
import app.ui3.DelayedTaskRunnable;

/**
 * Picks a caller for a caller tune. It lists the phone's contacts under the callers that already
 * have the tune (each can be switched off), filters them by the search text, and hands back in
 * "key:contact" the chosen contact and the already-set callers with their new state.
 */
public class ContactViewActivity extends BaseActivity {
    public AppCompatEditText searchEditText;
    public RecyclerView contactsList;
    public ContactsAdapter adapter;
    /**
     * Holds every contact read. filteredContacts is the list handed to the adapter, and it is
     * filled in place so that list object never changes.
     */
    public ArrayList<ContactModelDTO> allContacts = new ArrayList<>();
    public ArrayList<ContactModelDTO> filteredContacts = new ArrayList<>();
    /**
     * One item per already-set caller, each with its on or off state; onDone reads their current
     * state back.
     */
    public ArrayList<ContactsAdapter.ContactItem> alreadySetItems = new ArrayList<>();
    public ContactData contactData;

    /** What the picker is given and hands back. */
    public static class ContactData implements Serializable {
        public ContactModelDTO selectedContact;
        public Map<String, Boolean> alreadySetContacts;

        public ContactModelDTO getSelectedContact() {
            return selectedContact;
        }

        public void setSelectedContact(ContactModelDTO selectedContact) {
            this.selectedContact = selectedContact;
        }

        public Map<String, Boolean> getAlreadySetContacts() {
            return alreadySetContacts;
        }

        public void setAlreadySetContacts(Map<String, Boolean> alreadySetContacts) {
            this.alreadySetContacts = alreadySetContacts;
        }
    }

    /** Reads the phone's contacts off the main thread, then shows them. */
    public static class ContactsLoader implements Runnable {
        public final ContactViewActivity contactActivity;

        public ContactsLoader(ContactViewActivity contactActivity) {
            this.contactActivity = contactActivity;
        }

        @Override
        public void run() {
            // This runs on the loader thread. The lists are only touched inside runOnUiThread,
            // where the adapter reads them.
            ArrayList<ContactModelDTO> contacts = contactActivity.readContacts();
            contactActivity.runOnUiThread(() -> {
                contactActivity.allContacts.clear();
                contactActivity.allContacts.addAll(contacts);
                contactActivity.filteredContacts.clear();
                contactActivity.filteredContacts.addAll(contacts);
                new DelayedTaskRunnable(this, 2).run();
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_contact_view;
    }

    @Override
    public String getScreenName() {
        return "ContactViewActivity";
    }

    @Override
    public void handleIntent(Intent intent) {
        contactData = (ContactData) intent.getSerializableExtra("key:contact");
        if (contactData != null && contactData.alreadySetContacts != null) {
            for (Map.Entry<String, Boolean> entry : contactData.alreadySetContacts.entrySet()) {
                // A null value counts as off, because Boolean.TRUE.equals turns null and false
                // alike into false.
                alreadySetItems.add(new ContactsAdapter.ContactItem(entry.getKey(), Boolean.TRUE.equals(entry.getValue())));
            }
        }
    }

    @Override
    public void initViews() {
        searchEditText = findViewById(R.id.et_search_contact);
        contactsList = findViewById(R.id.rv_contacts);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(this, filteredContacts, alreadySetItems);
        contactsList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.btn_contacts_done).setOnClickListener(this::onDone);
    }

    @Override
    public void initData() {
        // The contacts query runs off the main thread, so a slow contacts provider does not stall
        // the screen.
        new Thread(new ContactsLoader(this)).start();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {
    }

    public final void onDone(View view) {
        ContactData result = new ContactData();
        // selectedPosition counts from 1, so position 3 picks contacts index 2. A position of 0 or
        // less, or one past the list's size, leaves selectedContact null.
        if (adapter.selectedPosition > 0 && adapter.selectedPosition <= adapter.contacts.size()) {
            result.selectedContact = adapter.contacts.get(adapter.selectedPosition - 1);
        }
        Map<String, Boolean> alreadySet = new HashMap<>();
        for (ContactsAdapter.ContactItem item : alreadySetItems) {
            // The labels come from the given map's keys, so each caller appears once in the
            // returned map.
            alreadySet.put(item.label, item.selected);
        }
        result.alreadySetContacts = alreadySet;
        // RESULT_OK is sent even when no contact was picked, so the receiving screen has to check
        // selectedContact for null.
        setResult(RESULT_OK, new Intent().putExtra("key:contact", result));
        finish();
    }

    /** The phone's contacts with a number, sorted by name; none without the permission. */
    public final ArrayList<ContactModelDTO> readContacts() {
        ArrayList<ContactModelDTO> contacts = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            // A null cursor yields an empty list. Phone rows are one per number, so a contact with
            // two numbers appears twice.
            while (cursor != null && cursor.moveToNext()) {
                ContactModelDTO contact = new ContactModelDTO();
                contact.name = cursor.getString(0);
                contact.mobileNumber = cursor.getString(1);
                contact.photoURI = cursor.getString(2);
                // Rows without a name or a number are dropped, which also keeps null names out of
                // the sort below.
                if (contact.name != null && !contact.name.isEmpty() && contact.mobileNumber != null) {
                    contacts.add(contact);
                }
            }
        } catch (SecurityException e) {
            // Without the contacts permission the query throws. The contacts read so far, normally
            // none, are still sorted and returned.
            e.printStackTrace();
        }
        // Compares lower-cased names in the default locale, so "alice" sorts before "Bob".
        Collections.sort(contacts, (a, b) -> a.name.toLowerCase(Locale.getDefault()).compareTo(b.name.toLowerCase(Locale.getDefault())));
        return contacts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
