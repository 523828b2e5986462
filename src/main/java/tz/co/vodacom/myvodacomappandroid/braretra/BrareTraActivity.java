/*
 * Shows a grid of digital services for one category named by the launching intent, and opens the
 * matching screen, web page or SDK when a cell is tapped. onCreate reads the "service" extra,
 * shows it as the title, and compares it with localized category strings to fill moreOptions. It
 * then binds that list to a three-column grid through MoreOptionsAdapter. Each MoreOptionModel
 * carries a numeric destination code, read back with getPosition, which the click listener
 * switches on. Several destinations also receive "terms" and "faqs" asset names picked from the
 * stored "language" preference, which defaults to "sw".
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.MoreOptionsAdapter;
import app.braretra.BrareTraListener;
import app.ui2.AppUtils;

import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.Environment;
import com.vallevel.rbtsdkui.RbtSdkClient;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.ChekechaMkwanjaActivity;
import tz.co.vodacom.myvodacomappandroid.GemuPlusActivity;
import tz.co.vodacom.myvodacomappandroid.MyMuzeActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.PlayincActivity;
import tz.co.vodacom.myvodacomappandroid.SpecialBundleActivity;
import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

public class BrareTraActivity extends AppCompatActivity {

    /**
     * Hidden when the screen opens and shown only while the caller tunes SDK client is being built
     * after the user picks PROCEED.
     */
    public ProgressBar progressBar;

    /**
     * Stays null until the caller tunes dialog is accepted, and a new client is assigned on each
     * accepted PROCEED.
     */
    public RbtSdkClient rbtSdkClient = null;
    /**
     * Created in onCreate before any click can happen, so it is already set when the SDK builder
     * receives it.
     */
    public IRBTSDKEventlistener rbtEventListener = null;

    /**
     * The click listener indexes this same list by adapter position, so the order of the add calls
     * decides which code each grid cell triggers.
     */
    public ArrayList<MoreOptionModel> moreOptions;

    public RecyclerView recyclerView;
    public MoreOptionsAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the progress, toolbar, close, title and list views, which are
        // looked up next.
        setContentView(R.layout.activity_digital_services);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        rbtEventListener = new BrareTraListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.close).setOnClickListener(view -> finish());

        // The launching intent must carry "service": without it getStringExtra returns null and
        // the toUpperCase call below throws a NullPointerException.
        String serviceCategory = getIntent().getStringExtra("service");
        TextView textView = findViewById(R.id.title);
        // Only the displayed title is upper-cased; the comparisons below still use the extra
        // exactly as it was sent.
        textView.setText(serviceCategory.toUpperCase());

        moreOptions = new ArrayList<>();
        recyclerView = findViewById(R.id.list);

        // Matching uses exact equals against string resources in the current locale, so the extra
        // must equal, for example, getString(R.string.games). A value that matches nothing, or the
        // news category, leaves the list empty and the grid shows no cells.
        if(serviceCategory.equals(getString(R.string.games))){
            // The third argument is the destination code used by the click switch, and the second
            // is the cell icon. The games category yields one cell with code 13, which opens a
            // consent dialog before a web page.
            moreOptions.add(new MoreOptionModel("Mobibattle", R.mipmap.mobibattle_icon, 13));
        } else if(serviceCategory.equals(getString(R.string.entertainment))) {
            // In this category the codes run 3, 5, 11, 7 in display order, so tapping the cell at
            // position 1 gives code 5, the caller tunes dialog.
            moreOptions.add(new MoreOptionModel("Magic Voice", R.mipmap.ds_magic_voice, 3));
            moreOptions.add(new MoreOptionModel("Caller Tunes", R.mipmap.ds_caller_tunes, 5));
            moreOptions.add(new MoreOptionModel("Ndoto Media", R.mipmap.ds_ndoto_media, 11));
            moreOptions.add(new MoreOptionModel("Story Box", R.mipmap.ds_story_box, 7));
        } else if(serviceCategory.equals(getString(R.string.news))) {
            // No news services are listed
        } else if(serviceCategory.equals(getString(R.string.sports))) {
            moreOptions.add(new MoreOptionModel("Soka Letu", R.mipmap.ds_soka_letu, 1));
        } else if(serviceCategory.equals(getString(R.string.trivia))) {
            moreOptions.add(new MoreOptionModel("Chekecha Mkwanja", R.mipmap.chekechamkwanja, 17));
            moreOptions.add(new MoreOptionModel("The Best", R.mipmap.ds_the_best, 9));
        } else if(serviceCategory.equals(getString(R.string.religious))) {
            moreOptions.add(new MoreOptionModel("Religious", R.mipmap.ds_religious, 6));
        } else if(serviceCategory.equals(getString(R.string.music))) {
            moreOptions.add(new MoreOptionModel("Mdundo", R.mipmap.ds_mdundo, 10));
        } else if(serviceCategory.equals(getString(R.string.transport))) {
            moreOptions.add(new MoreOptionModel("Tiketi Fasta", R.mipmap.ticketfasta_icon, 19));
        } else if(serviceCategory.equals(getString(R.string.health))) {
            moreOptions.add(new MoreOptionModel("AfyaCall", R.mipmap.icon_afyacall, 12));
        }

        // Three columns per row. For example, the four entertainment cells fill one row and put
        // one cell on a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter is given the same list instance the listener reads, so a clicked position
        // always matches a list index.
        adapter = new MoreOptionsAdapter(this, moreOptions);
        recyclerView.setAdapter(adapter);

        adapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Turns the tapped cell into its destination code. For example, in sports,
                // position 0 gives code 1 and opens SokaLetu.
                int nextPage = moreOptions.get(position).getPosition();

                // A code with no case here does nothing on tap.
                switch (nextPage){
                    case 1:
                        // The analytics event is recorded before the screen starts, so it is
                        // logged even if the launch later fails.
                        MyVodacom.logEvent("ds_soka_letu", "DS Soka Letu");
                        Intent soka = new Intent(BrareTraActivity.this, SokaLetu.class);
                        // The language preference is read separately for each extra. The value
                        // "sw", which is also the default when the preference is unset, selects
                        // the "-sw" file; any other value such as "en" selects
                        // soka_letu_terms.txt.
                        soka.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "soka_letu_terms-sw.txt" : "soka_letu_terms.txt");
                        soka.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "soka_letu_faqs-sw.txt" : "soka_letu_faqs.txt");

                        startActivity(soka);
                        break;
                    case 3:
                        MyVodacom.logEvent("ds_magic_voice", "DS Magic Voice");
                        // MagicVoice does not read these names at start-up; it uses them only when
                        // its Terms or FAQs buttons are pressed.
                        Intent voice = new Intent(BrareTraActivity.this, MagicVoice.class);
                        voice.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "magic_voice_terms-sw.txt" : "magic_voice_terms.txt");
                        voice.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "magic_voice_faqs-sw.text" : "magic_voice_faqs.text");
                        startActivity(voice);

                        break;

                    case 4:
                        Intent mm = new Intent(BrareTraActivity.this, PlayincActivity.class);
                        startActivity(mm);
                        break;

                    case 5:
                        // The caller tunes SDK is built only after an explicit PROCEED. CANCEL, or
                        // dismissing the dialog, leaves rbtSdkClient unchanged.
                        final AlertDialog alertDialog = new AlertDialog.Builder(BrareTraActivity.this).create();
                        alertDialog.setTitle("Attention!");
                        alertDialog.setMessage("Now you are entering to RBT, Please read privacy notice/policy/statement of the RBT to understand the processing of your data.");

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "PROCEED", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Initialize UI Library SDK
                                try {
                                    // The spinner is shown before the build starts. This method
                                    // hides it only in the catch block, so after a successful
                                    // build it is left visible here.
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The builder receives this activity, the listener and the
                                    // "userMsisdn" preference, which becomes an empty string if it
                                    // was never stored. It also receives the primary MSISDN type,
                                    // the production environment and a fixed operator value.
                                    rbtSdkClient =
                                            new RbtSdkClient.Builder()
                                                    .init(BrareTraActivity.this, "data", "en", rbtEventListener)
                                                    .setMsisdn(AppUtils.getPreference(BrareTraActivity.this, "userMsisdn", ""))
                                                    .setMsisdnType(MsisdnType.PRIMARY)
                                                    .setUpEnvironment(Environment.PRODUCTION)
                                                    .setOperator("Vm9kYWNvbQ==")
                                                    .build();
                                } catch (RbtSdkInitialisationException ex) {
                                    // On an initialisation failure the spinner is hidden and a
                                    // long toast is shown. rbtSdkClient keeps its previous value,
                                    // which is null on the first attempt.
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(BrareTraActivity.this, "Unable to open Caller Tunes. Please try again.", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });

                        alertDialog.show();
                        break;

                    case 6:
                        MyVodacom.logEvent("ds_religious", "DS Religious");
                        // ReligiousPorto receives the terms and FAQs asset names that match the
                        // current language preference.
                        Intent religious = new Intent(BrareTraActivity.this, ReligiousPorto.class);
                        religious.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "religious_terms-sw.text" : "religious_terms.text");
                        religious.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "religious_faqs-sw.text" : "religious_faqs.text");

                        startActivity(religious);

                        break;

                    case 7:
                        MyVodacom.logEvent("ds_story_box", "DS Story Box");
                        // StoryBox gets the same pair of language-dependent asset names as the
                        // other info screens.
                        Intent box = new Intent(BrareTraActivity.this, StoryBox.class);
                        box.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "story_box_terms-sw.text" : "story_box_terms.text");
                        box.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "story_box_faqs-sw.text" : "story_box_faqs.text");

                        startActivity(box);

                        break;

                    case 8:
                        MyVodacom.logEvent("ds_my_muze", "DS My Muze");
                        Intent muze = new Intent(BrareTraActivity.this, MyMuzeActivity.class);
                        startActivity(muze);

                        break;

                    case 9:
                        MyVodacom.logEvent("ds_the_best", "DS The Best");
                        // TheBest is reached from the trivia category at list position 1, code 9.
                        Intent best = new Intent(BrareTraActivity.this, TheBest.class);
                        best.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "the_best_terms-sw.text" : "the_best_terms.text");
                        best.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "the_best_faqs-sw.text" : "the_best_faqs.text");

                        startActivity(best);

                        break;

                    case 10:
                        MyVodacom.logEvent("ds_mdundo", "DS Mdundo");
                        Intent mdundo = new Intent(BrareTraActivity.this, Mdundo.class);
                        mdundo.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "mdundo_terms-sw.text" : "mdundo_terms.text");
                        mdundo.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "mdundo_faqs-sw.text" : "mdundo_faqs.text");

                        startActivity(mdundo);

                        break;

                    case 11:
                        MyVodacom.logEvent("ds_ndoto_media", "DS Ndoto Media");
                        // Hands the URL to any app that handles ACTION_VIEW. If no app can handle
                        // it, startActivity throws ActivityNotFoundException.
                        Intent ndoto = new Intent(Intent.ACTION_VIEW);
                        ndoto.setData(Uri.parse("http://ndotomedia.com/tz"));
                        startActivity(ndoto);

                        break;

                    case 12:
                        MyVodacom.logEvent("ds_afya_call", "DS AfyaCall");
                        Intent afyacall = new Intent(BrareTraActivity.this, AfyaCall.class);
                        afyacall.putExtra("terms", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "mdundo_terms.text" : "mdundo_terms.text");
                        afyacall.putExtra("faqs", AppUtils.getPreference(BrareTraActivity.this, "language", "sw").equals("sw") ? "mdundo_faqs-sw.text" : "mdundo_faqs.text");

                        startActivity(afyacall);

                        break;

                    case 13:
                        // Unlike the other branches, this one logs its analytics event only after
                        // PROCEED, so a cancelled dialog records nothing.
                        final AlertDialog mobi = new AlertDialog.Builder(BrareTraActivity.this).create();
                        mobi.setTitle("Attention!");
                        mobi.setMessage("Now you are entering to MobiBattle, Please read privacy notice/policy/statement of the MobiBattle to understand the processing of your data.");

                        mobi.setButton(AlertDialog.BUTTON_POSITIVE, "PROCEED", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyVodacom.logEvent("mobibattle", "Mobibattle");
                                Intent battle = new Intent(Intent.ACTION_VIEW);
                                battle.setData(Uri.parse("https://vodacomtza.mobibattle.co/#/"));
                                startActivity(battle);
                            }
                        });

                        mobi.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mobi.dismiss();
                            }
                        });

                        mobi.show();
                        break;
                    case 15:
                        MyVodacom.logEvent("ds_gemu_plus", "DS Gemu Plus");
                        Intent gemuPlus = new Intent(BrareTraActivity.this, GemuPlusActivity.class);
                        startActivity(gemuPlus);
                        break;
                    case 16:
                        Intent specialBundle = new Intent(BrareTraActivity.this, SpecialBundleActivity.class);
                        startActivity(specialBundle);
                        break;
                    case 17:
                        // Code 17 is the first trivia cell and starts its activity with no extras.
                        Intent chekechaMkwanja = new Intent(BrareTraActivity.this, ChekechaMkwanjaActivity.class);
                        startActivity(chekechaMkwanja);
                        break;
                        case 18:
                            AppUtils.openShowMaxBundles(BrareTraActivity.this, "showmax");
                            break;
                    case 19:
                        // Code 19 comes from the transport category and starts the ticket screen
                        // with no extras.
                        Intent ticketFasta = new Intent(BrareTraActivity.this, TiketiFastaActivity.class);
                        startActivity(ticketFasta);
                        break;
                    case 20:
                        MyVodacom.logEvent("gazeti_kiganjani", "Gazeti Kiganjani");
                        Intent gazetiKiganjani = new Intent(Intent.ACTION_VIEW);
                        gazetiKiganjani.setData(Uri.parse("https://gazetikiganjani.co.tz"));
                        startActivity(gazetiKiganjani);
                        break;
                }
            }
        };
    }

}
