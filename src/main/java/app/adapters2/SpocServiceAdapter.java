/*
 * Lists service titles from PaymentModel items and routes a tap to the matching request form
 * activity. Binding only sets each row's title text. Once listener is non-null, onClick treats the
 * row's context as a SpocServicesList activity and reads three things from it: serviceType, its
 * services list and its launching intent. When the list type is 1, the tapped position picks one
 * of seven screens, each given the activity's vaccount extra and the tapped service's title as
 * item. For any other list type, a tap opens number activation with a fixed item title.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocCancellation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocChangePackage;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocDownUpGrade;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocNumberActivation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocNumberReplacement;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocOtherServices;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocRoaming;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServicesList;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServicesList.SpocServicesListClickListener;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocSimSwap;

public class SpocServiceAdapter extends RecyclerView.Adapter {

    /**
     * While it is null, taps are ignored. onClick opens the services from the list screen that
     * holds this adapter.
     */
    public OnServiceClickListener listener;

    /**
     * Null is accepted and counts as zero rows. Only getTitle is read from each entry.
     */
    public ArrayList<PaymentModel> items;

    /**
     * onClick only tests listener for null and never reads its arguments.
     */
    public interface OnServiceClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The context argument is not stored.
     */
    public SpocServiceAdapter(Context context, ArrayList<PaymentModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class SpocServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;

        public SpocServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null){
                // This index drives both the switch below and the lookup in the activity's
                // services list. The row order must therefore match the case numbers: position 3
                // opens SpocSimSwap with the title of services entry 3.
                int adapterPosition = getAdapterPosition();
                // Throws ClassCastException unless the row's view context is a SpocServicesList
                // activity.
                SpocServicesListClickListener clickListener = new SpocServicesListClickListener((SpocServicesList) view.getContext());
                SpocServicesList list = clickListener.this$0;
                // any list type other than 1 only offers new number activation
                if (list.serviceType != 1) {
                    // vaccount is forwarded from the intent that launched the list screen.
                    // getStringExtra gives null when that intent lacks the extra, and the null is
                    // passed on.
                    list.startActivity(new Intent(clickListener.this$0, SpocNumberActivation.class)
                            .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                            .putExtra("item", "New Number Activation"));
                } else {
                    // Positions 0 to 6 map in order to SpocNumberReplacement, SpocDownUpGrade,
                    // SpocChangePackage, SpocSimSwap, SpocRoaming, SpocCancellation and
                    // SpocOtherServices. Each one gets vaccount and the tapped title under item.
                    switch (adapterPosition) {
                        case 0:
                            list.startActivity(new Intent(clickListener.this$0, SpocNumberReplacement.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        case 1:
                            // This case alone also sends the title under a title key, with the
                            // same value as item.
                            list.startActivity(new Intent(clickListener.this$0, SpocDownUpGrade.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("title", clickListener.this$0.services.get(adapterPosition).getTitle())
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        case 2:
                            list.startActivity(new Intent(clickListener.this$0, SpocChangePackage.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        case 3:
                            list.startActivity(new Intent(clickListener.this$0, SpocSimSwap.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        case 4:
                            list.startActivity(new Intent(clickListener.this$0, SpocRoaming.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        case 5:
                            list.startActivity(new Intent(clickListener.this$0, SpocCancellation.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        case 6:
                            list.startActivity(new Intent(clickListener.this$0, SpocOtherServices.class)
                                    .putExtra("vaccount", clickListener.this$0.getIntent().getStringExtra("vaccount"))
                                    .putExtra("item", clickListener.this$0.services.get(adapterPosition).getTitle()));
                            break;
                        // Position 7 or higher, or RecyclerView.NO_POSITION (-1), starts nothing.
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type){
            // Only the title is shown. With the type fixed at 0, this default branch runs for
            // every row.
            default:
                ((SpocServiceViewHolder)holder).titleView.setText(items.get(position).getTitle());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type){
            case 0:
                View account = inflater.inflate(R.layout.spoc_service_item, parent, false);
                return new SpocServiceViewHolder(account);
            default:
                // Thrown for any type other than 0, which getItemViewType never produces.
                throw new RuntimeException("There is no type that matches the type " + type + " + make sure your using types    correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One row type, matching the single spoc_service_item layout.
        return 0;
    }
}
