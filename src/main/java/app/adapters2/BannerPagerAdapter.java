/*
 * Supplies the pages of a ViewPager banner carousel, one page per ConfigEntry, each showing the
 * image at the entry's token and reacting to taps according to the entry's label. Some labels open
 * a screen directly. For "app" and "syrenia", the tap parses a BundleList query out of the entry's
 * url. That path then goes through fetchCategory, which raises a blocking progress dialog and
 * starts the category request. BundleCategoryCallback later dismisses that dialog through the
 * shared progressDialog field and opens the bundle screens.
 */
package app.adapters2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.fragments.HomeFragment;
import app.model3.ConfigEntry;
import app.ui2.AppUtils;
import callbacks.JsonArrayCallback;
import tz.co.vodacom.myvodacomappandroid.MVAAwebView;
import tz.co.vodacom.myvodacomappandroid.MpesaImetikiActivity;
import tz.co.vodacom.myvodacomappandroid.Ramadhan;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    // Context object
    public Context context;

    // Banner entries
    public ArrayList<ConfigEntry> items;

    /**
     * Set by fetchCategory just before the request starts and dismissed by BundleCategoryCallback
     * when the reply arrives; it stays null until a bundle banner is first tapped.
     */
    public ProgressDialog progressDialog;


    // Viewpager Constructor

    public BannerPagerAdapter(HomeFragment homeFragment, ArrayList<ConfigEntry> list)
    {
        // The hosting activity is captured once here and used to inflate pages, start activities
        // and show the progress dialog.
        this.context = homeFragment.getActivity();
        // The list is held by reference, so getCount follows its current size; changes to it show
        // in the pager only after notifyDataSetChanged.
        this.items = list;
    }

    @Override
    public int getCount() {
        // return the number of banners
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its object only when it is the same view, because instantiateItem returns itemView
        // itself as the object.
        return view == (object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated without a parent; the page is attached to the pager further down with addView.
        View itemView = layoutInflater.inflate(R.layout.custom_layout, null);


        // Locate the ImageView in custom_layout.xml
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);



        // Capture position and set to the ImageView

        String url = items.get(position).token.isEmpty() ? "http://" : items.get(position).token;


        Picasso.get().load(url).placeholder(R.mipmap.default_ad_banner).error(R.mipmap.default_ad_banner)

                // Load into the ImageView
                .into(imageView,null);



        // Image Onclick listener
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String label = items.get(position).label;

                // Labels are compared exactly and case-sensitively, and a label matching none of
                // the branches makes the tap do nothing.
                if(items.get(position).label.equals("web"))
                {
                  // The entry's title and url reach the web view screen as the "title" and "page"
                  // extras.
                  context.startActivity(new Intent(context, MVAAwebView.class).putExtra("title", items.get(position).title).putExtra("page", items.get(position).url));
                }

                else if(items.get(position).label.equals("ultron"))
                {
                    // An implicit view intent: whichever installed app handles the "ultron" scheme
                    // receives the settings URI.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("ultron://settings"));
                    context.startActivity(i);
                }

                else if(items.get(position).label.equals("ramadhan_offer"))
                {
                    context.startActivity(new Intent(context, Ramadhan.class));
                }

                else if(items.get(position).label.equals("mpesaimetiki"))
                {
                    context.startActivity(new Intent(context, MpesaImetikiActivity.class));
                }

                else if(items.get(position).label.equals("app"))
                {
                    String url = items.get(position).url;
                    // The question mark is escaped because split takes a regex. Example:
                    // "x?page=BundleList&cat=data" gives parts ["x", "page=BundleList&cat=data"]
                    // and queries ["page=BundleList", "cat=data"]. Only the values count, by
                    // order: the first must be BundleList and the second names the category, here
                    // "data".
                    String [] parts = items.get(position).url.split("\\?");

                    if(parts.length > 1)
                    {
                        String [] queries = parts[1].split("&");

                        // The second query value names a bundle category, or shake_win
                        if(queries.length > 1 && queries[0].split("=")[1].equals("BundleList"))
                        {
                            String category = queries[1].split("=")[1];

                            // The value "shake_win" goes to AppUtils.showBrivaRia instead of a
                            // category fetch.
                            if (queries[1].split("=")[1].equals("shake_win"))
                                AppUtils.showBrivaRia(context);
                            else
                                BannerPagerAdapter.fetchCategory(BannerPagerAdapter.this, queries[1].split("=")[1]);
                        }
                    }
                }

                else if(items.get(position).label.equals("syrenia"))
                {
                    String url = items.get(position).url;
                    // Entries labelled "syrenia" are parsed and dispatched exactly as "app"
                    // entries are.
                    String [] parts = items.get(position).url.split("\\?");

                    if(parts.length > 1)
                    {
                        String [] queries = parts[1].split("&");

                        if(queries.length > 1 && queries[0].split("=")[1].equals("BundleList"))
                        {
                            String category = queries[1].split("=")[1];

                            if (queries[1].split("=")[1].equals("shake_win"))
                                AppUtils.showBrivaRia(context);
                            else
                                BannerPagerAdapter.fetchCategory(BannerPagerAdapter.this, queries[1].split("=")[1]);
                        }
                    }
                }



            }
        });

        // Add custom_layout.xml to ViewPager
        ((ViewPager) container).addView(itemView, 0);

        return itemView;
    }

    /**
     * Static, so the adapter whose context and dialog field are used is passed in explicitly.
     */
    public static void fetchCategory(BannerPagerAdapter adapter, String category)
    {
        // The dialog is stored on the adapter before the fetch starts, because
        // BundleCategoryCallback reads this field to dismiss it.
        adapter.progressDialog = ProgressDialog.show(adapter.context,
                adapter.context.getString(R.string.please_wait),
                adapter.context.getString(R.string.proccess_request),
                true);
        // The dialog cannot be dismissed by the user, so it stays up until BundleCategoryCallback
        // closes it.
        adapter.progressDialog.setCancelable(false);

        JsonArrayCallback callback = new BundleCategoryCallback(adapter);
        AppUtils.fetchCategories(adapter.context, category, callback);
    }

    /**
     * Object is the view returned by instantiateItem, so the cast holds.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from ViewPager
        ((ViewPager) container).removeView((View) object);

    }




}
