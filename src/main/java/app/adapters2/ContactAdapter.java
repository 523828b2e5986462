/*
 * Lists user contacts by name and phone, supports name search through ContactFilter, and offers a
 * long-press menu whose single action depends on mode. contacts is the list on screen, while
 * allContacts is a copy taken at construction that the filter searches, so narrowing contacts
 * loses no entries. Each adapter creates its own favourites database helper for the menu actions.
 * Mode 0 offers clear and mode 1 offers remove; both delete the row's phone from the database and
 * from contacts. Mode -1 offers storing the contact as a favourite when its phone is not yet in
 * the database.
 */
package app.adapters2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.ContactsDatabaseHelper;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class ContactAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * These are the rows that are counted and bound; ContactFilter replaces this reference with
     * its result list when it publishes.
     */
    public ArrayList<UserContactModel> contacts;
    /**
     * Menu removals change only contacts, so this list keeps every contact given to the
     * constructor.
     */
    public ArrayList<UserContactModel> allContacts;
    public Context context;
    public ContactsDatabaseHelper favouritesDb;
    /**
     * Selects the context-menu action; any value other than 0, 1 or -1 gives an empty menu.
     */
    public int mode = -1;
    public UserContactClickListener itemClickListener;

    public ContactAdapter(Context context, ArrayList<UserContactModel> contacts, int mode) {
        this.context = context;
        this.contacts = contacts;
        this.allContacts = new ArrayList<>();
        // The copy is filled from the contacts argument, so a null list throws here even though
        // getItemCount treats null as empty.
        this.allContacts.addAll(contacts);
        this.favouritesDb = new ContactsDatabaseHelper(context);
        this.mode = mode;

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserContactViewHolder castedHolder = (UserContactViewHolder) holder;

        castedHolder.name.setText(contacts.get(position).getName());
        castedHolder.phone.setText(contacts.get(position).getPhone());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 0 : {
                View genreView = LayoutInflater.from(context).inflate(R.layout.user_contact_item, parent, false);

                holder = new UserContactViewHolder(genreView);

                break;
            }
            default: {
                throw new RuntimeException("There is no type that matches the type "
                        + viewType
                        + " + make sure your using types "
                        + "   correctly");
            }
        }

        return holder;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call; each one searches allContacts and writes its result
        // back into this adapter's contacts.
        return new ContactFilter(this);
    }


    public interface UserContactClickListener {
        void onItemClick(View v, int position);
    }

    public class UserContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public TextView name;
        public TextView phone;

        public UserContactViewHolder(View itemView) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.name);
            this.phone = (TextView) itemView.findViewById(R.id.phone);

            itemView.setOnClickListener(this);
            // A long press on the row builds the context menu below.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            // Each mode adds one item with its own id (1, 2 or 3). The listener attached to that
            // item acts only when the clicked id matches its case.
            if(mode == 0) {
                menu.add(0, 1, 1, context.getString(R.string.clear)).setOnMenuItemClickListener(clearListener);
            }

            if(mode == 1) {
                menu.add(0, 2, 2, context.getString(R.string.remove)).setOnMenuItemClickListener(removeListener);
            }

            if(mode == -1) {
                menu.add(0, 3, 3, context.getString(R.string.favourite)).setOnMenuItemClickListener(favouriteListener);
            }

        }

        /**
         * Gives the anonymous listeners a named way to reach the adapter's fields, because inside
         * them this refers to the listener.
         */
        private ContactAdapter getContactAdapter() {
            return ContactAdapter.this;
        }

        /**
         * Runs when the menu item is clicked, so getAdapterPosition gives the row's current index
         * in contacts.
         */
        public final MenuItem.OnMenuItemClickListener clearListener = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The phone is read before the entry is removed, because after the remove the
                    // same index points at the next contact. notifyDataSetChanged resolves to the
                    // enclosing adapter, since the holder has no such method.
                    case 1:

                        // Delete the contact from the database
                        getContactAdapter().favouritesDb.deleteContact( getContactAdapter().contacts.get(getAdapterPosition()).getPhone());
                        // Delete the contact from the list holding the data
                        getContactAdapter().contacts.remove(getAdapterPosition());
                        // Notify the UI adapter of changes
                        notifyDataSetChanged();
                        break;
                }

                // True marks the click as handled whatever the item id was.
                return true;
            }
        };

        /**
         * Follows the same steps as clearListener, but it is offered in mode 1 and bound to item
         * id 2.
         */
        public final MenuItem.OnMenuItemClickListener removeListener = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 2:

                        // Delete the contact from the database
                        getContactAdapter().favouritesDb.deleteContact( getContactAdapter().contacts.get(getAdapterPosition()).getPhone());
                        // Delete the contact from the list holding the data
                        getContactAdapter().contacts.remove(getAdapterPosition());
                        // Notify the UI adapter of changes
                        notifyDataSetChanged();
                        break;
                }

                return true;
            }
        };

        public final MenuItem.OnMenuItemClickListener favouriteListener = new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 3:

                        // Check if the contact is in the database
                        UserContactModel contact = getContactAdapter().favouritesDb.getContactByPhone(getContactAdapter().contacts.get(getAdapterPosition()).getPhone());

                        // Add the contact if it is not in the database
                        if(contact == null) {
                            // The insert runs only when getContactByPhone finds nothing, so
                            // repeating the action adds no duplicate phone. The list and the
                            // screen are left unchanged.
                            getContactAdapter().favouritesDb.insertContact(getContactAdapter().contacts.get(getAdapterPosition()).getName(), getContactAdapter().contacts.get(getAdapterPosition()).getPhone(), 1);
                        }

                        break;
                }

                return true;
            }
        };

    }
}
