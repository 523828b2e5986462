/*
 * Lists phone contacts for single selection beneath a header row of numbers that are already set.
 * Adapter position 0 is the header, which nests an AlreadySetAdapter over alreadySetItems;
 * positions 1 to n map to contacts at index position minus one, so each conversion to a contacts
 * index subtracts one. Selection is kept as an adapter position in selectedPosition and read back
 * by getSelectedNumber, and check marks can be refreshed by a Boolean payload without a full
 * rebind. Each already-set row looks up a contact whose mobile number contains its normalized
 * label to show a name and photo.
 */
package activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.discover.BaseViewHolder;
import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.widget.RecyclerViewFastScroller;
import com.vodacom.tz.R;
import callbacks.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.SectionProvider {
    public Context context;
    /**
     * Backs rows 1 onward; each name needs at least one character because getSectionName reads its
     * first one for the fast-scroller label.
     */
    public ArrayList<ContactModelDTO> contacts;
    // when set, used instead of contacts to look up already-set numbers
    public ArrayList<ContactModelDTO> filteredContacts;
    public List<ContactItem> alreadySetItems;
    public LayoutInflater inflater;
    /**
     * An adapter position, not a contacts index; -1 means nothing is selected, and a value of 3
     * refers to contacts index 2.
     */
    public int selectedPosition =-1;
    /**
     * Replaced with a new instance each time the header row is bound.
     */
    public AlreadySetAdapter alreadySetAdapter;

    public ContactsAdapter(Context context, ArrayList<ContactModelDTO> contacts, ArrayList<ContactItem> alreadySetItems) {
        this.context = context;
        this.contacts = contacts;
        this.alreadySetItems = alreadySetItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getSectionName(int position) {
        // The header row has no section letter; for position 2 the label is the first character of
        // the name at contacts index 1.
        if (position == 0) {
            return null;
        } else {
            return Character.toString(contacts.get(position - 1).getName().charAt(0));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the already-set header at the top, so an empty contact list still
        // yields a count of 1.
        return contacts.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemViewType(int viewPosition) {
        // Each position is its own view type, so onCreateViewHolder receives the position and can
        // tell the header (0) from contact rows.
        return viewPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(position > 0) {
            final ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            final ContactModelDTO contact = contacts.get(position - 1);//-1 because of Header
            if (contact != null) {
                contactViewHolder.numberView.setText(contact.getMobileNumber());
                contactViewHolder.nameView.setText(contact.getName());
                contactViewHolder.numberView.setTextColor(context.getResources().getColor(R.color.recomendation_text_color));
                contactViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.recomendation_bold_color));
                // The radio state is set on both branches because a recycled holder may still show
                // the check of another row.
                if (position == selectedPosition) {
                    contactViewHolder.checkButton.setChecked(true);
                } else {
                    contactViewHolder.checkButton.setChecked(false);
                }
                contactViewHolder.rootLayout.setOnClickListener(new CheckedClickListener(this, contactViewHolder,position));
                RbtUtils.loadImage(contactViewHolder.photoView, contact.getPhotoURI(), R.drawable.ic_contct_selectn_icon,
                        R.drawable.ic_contct_selectn_icon, 0, false, false, false, true);
            }
        } else {
            final AlreadySetHolder alreadySetHolder = (AlreadySetHolder) holder;
            // Header row: with no already-set items the nested list is hidden instead of being
            // given an empty adapter.
            if (alreadySetItems != null && alreadySetItems.size() > 0) {
                alreadySetHolder.recyclerView.setVisibility(View.VISIBLE);

                alreadySetAdapter = new AlreadySetAdapter(alreadySetItems, new ItemNotifier() {
                    @Override
                    public void onItemClick(View view, ContactItem item, int position, androidx.core.util.Pair... extras) {
                        // The toggle is written into the shared alreadySetItems list, so the new
                        // state survives later rebinds of the nested rows; the refresh itself is
                        // posted to run after the click.
                        alreadySetItems.get(position).selected = !item.selected;
                        alreadySetHolder.recyclerView.post(new DeferredNotifier(this, position, 0));
                    }
                });

                alreadySetHolder.recyclerView.setHasFixedSize(true);
                alreadySetHolder.recyclerView.setItemAnimator(null);
                // The nested list is declared fixed in size, runs without change animations and
                // keeps up to ten off-screen row views before recycling them.
                alreadySetHolder.recyclerView.setItemViewCacheSize(10);
                alreadySetHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                alreadySetHolder.recyclerView.setAdapter(alreadySetAdapter);
            } else {
                alreadySetHolder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means only the check state changed, so the row's texts and
        // photo are left as they are; an empty payload falls back to the full bind through the
        // superclass.
        if (!payloads.isEmpty()) {
            // the payload carries the new checked state of the row
            boolean checked = (Boolean) payloads.get(0);
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            if (checked) {
                contactViewHolder.checkButton.setChecked(true);
            } else {
                contactViewHolder.checkButton.setChecked(false);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder holder;
        // Here the second parameter is the view type, which equals the adapter position; 0
        // inflates the header layout, and any other value inflates a contact row.
        if (position != 0) {
            View contactView = inflater.inflate(R.layout.contacts_row, parent, false);
            ContactViewHolder holderElem = new ContactViewHolder(contactView);
            holder = holderElem;
        } else {
            View contactView = inflater.inflate(R.layout.contacts_row_rec, parent, false);
            AlreadySetHolder holderElem = new AlreadySetHolder(contactView);
            holder = holderElem;
        }
        return holder;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public TextView numberView;
        public TextView nameView;
        public RelativeLayout rootLayout;
        public AppCompatRadioButton checkButton;


        public ContactViewHolder(View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.contact_pic);
            numberView = itemView.findViewById(R.id.contact_num);
            nameView = itemView.findViewById(R.id.contact_name);
            rootLayout = itemView.findViewById(R.id.root_layout);
            checkButton = itemView.findViewById(R.id.check_contact);

            // When this condition holds, the radio button gets a two-state tint list, with the
            // first color for the unchecked state and the second for checked.
            if (androidx.activity.k_2.V()) {
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                };

                int[] colors = new int[]{
                        0xFFCCCCCC,
                        0xFFFFC600,
                };
                ColorStateList tint = new ColorStateList(states, colors);

                checkButton.setSupportButtonTintList(tint);
            }
        }

    }
    /** The click listener of the already-set row; the row is refreshed later through the adapter. */
    public abstract class ItemNotifier implements ItemCallback<ContactItem> {
        /**
         * Lets whatever receives this listener, such as the DeferredNotifier posted on click,
         * reach the enclosing adapter.
         */
        public final ContactsAdapter outer = ContactsAdapter.this;
    }

    public class AlreadySetHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public AlreadySetHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById( R.id.recyclerView_already_set );
        }
    }



    /**
     * Converts the stored adapter position back to a contacts index; with nothing selected it
     * returns null.
     */
    public String getSelectedNumber() {
        if (selectedPosition ==-1)
            return null;

        return contacts.get(selectedPosition -1).getMobileNumber();
    }

    /**
     * One already-set entry: label is matched as a phone number against the contacts, and selected
     * is its checkbox state, toggled in place by the header's click listener.
     */
    public static class ContactItem {
        public String label;
        public boolean selected;

        public ContactItem(String label, boolean selected) {
            this.label = label;
            this.selected = selected;
        }
    }

    public class AlreadySetAdapter extends BaseItemAdapter<BaseViewHolder<ContactItem>, ContactItem> {
        public AlreadySetAdapter(List<ContactItem> items, ItemCallback<ContactItem> callback) {
            super(items, callback);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new AlreadySetViewHolder(inflater.inflate(R.layout.contacts_already_set_row, parent, false));
        }

        @Override
        public void bindViewHolder(BaseViewHolder<ContactItem> holder, int position) {
            holder.bindItem(items.get(position), position);
        }

        public class AlreadySetViewHolder extends BaseViewHolder<ContactItem> implements View.OnClickListener {

            public AppCompatImageView contactPic;
            public TextView nameView, numberView;
            public RelativeLayout rootLayout;
            public AppCompatCheckBox checkBox;

            public ContactModelDTO matchedContact;
            public boolean lookedUp = false;

            public AlreadySetViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindViews(View view) {
                contactPic = view.findViewById(R.id.contact_pic);
                numberView = view.findViewById(R.id.contact_num);
                nameView = view.findViewById(R.id.contact_name);
                rootLayout = view.findViewById(R.id.root_layout);
                checkBox = view.findViewById(R.id.check_contact);

                // Colors are set once when the views are bound, since every row uses the same
                // pair.
                numberView.setTextColor(ContactsAdapter.this.context.getResources().getColor(R.color.recomendation_text_color));
                nameView.setTextColor(ContactsAdapter.this.context.getResources().getColor(R.color.recomendation_bold_color));
            }

            @Override
            public void setupListeners() {
                rootLayout.setOnClickListener(this);
            }

            @Override
            public void bindItem(ContactItem item, int position) {
                // The lookup runs on every bind, so a recycled holder matches the item it
                // now carries.
                matchedContact = null;
                lookedUp = false;
                if (!lookedUp) {
                    lookedUp = true;
                    // The filtered list takes priority when set; with neither list present, or
                    // with an empty label, no contact is matched.
                    ArrayList<ContactModelDTO> contacts = filteredContacts != null ? filteredContacts : ContactsAdapter.this.contacts;
                    if (contacts != null && !TextUtils.isEmpty(item.label)) {
                        // The label is normalized first and matched as a substring: the first
                        // contact whose mobile number contains it wins, so among several such
                        // contacts the earlier one in the list is used.
                        String label = RbtUtils.normalizeMsisdn(item.label);
                        for (ContactModelDTO contact : contacts) {
                            if (contact != null && !TextUtils.isEmpty(contact.getMobileNumber()) && contact.getMobileNumber().contains(label)) {
                                matchedContact = contact;
                                break;
                            }
                        }
                    }
                }

                // With no match, the label itself fills both text views and no photo URI is passed
                // to loadImage.
                String contactNum = item.label, contactName = item.label, photoUri = "";
                if (matchedContact != null) {
                    contactNum = matchedContact.getName();
                    contactName = matchedContact.getMobileNumber();
                    photoUri = matchedContact.getPhotoURI();
                }

                numberView.setText(contactName);
                nameView.setText(contactNum);
                // The checkbox mirrors the stored selected flag, so a toggle shows once the row is
                // rebound.
                checkBox.setChecked(item.selected);
                RbtUtils.loadImage(contactPic, photoUri, R.drawable.ic_contct_selectn_icon,
                        R.drawable.ic_contct_selectn_icon, 0, false, false, false, true);
            }

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The adapter position is read at click time, so the reported item follows any
                    // moves in the list since binding.
                    callback.onItemClick(v, items.get(getAdapterPosition()), getAdapterPosition());
                }
            }

            @Override
            public void loadData() {

            }
        }
    }
}
