/*
 * Lets the user browse bills for the account in the "vaccount" extra and fetch their invoice
 * files. Choosing the "to" date sends a request for open bills between the two chosen dates; the
 * reply goes to an OpenBillsCallback. The spinner shows the InvoiceItem list, and each selection
 * copies the amount, number and due date into the text views. The download and send_email buttons
 * call requestInvoice with type 0 or 1, using the selected invoice's id and its due date with
 * dashes removed. A type 0 reply lists file URLs, which are queued with DownloadManager into the
 * public Downloads folder. A type 1 reply shows a confirmation message. Storage permissions are
 * requested with code 79, and onRequestPermissionsResult checks for that code.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vodacom.tz.R;

import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.base.core.OpenBillsCallback;
import app.common.base.core.adapters.InvoiceSpinnerAdapter;
import app.common.base.core.network.ApiEndpoints;
import app.common.base.core.listeners.DatePickerListener;
import app.common.base.core.models.InvoiceItem;

public class SpocViewBill extends AppCompatActivity {
    public Spinner invoiceSpinner;
    public TextView totalAmount;
    public TextView invoiceNumber;
    public TextView dueDate;
    public TextView fromDate;
    public TextView toDate;
    public ProgressDialog progressDialog;
    public DownloadManager downloadManager;
    /**
     * When false, spinner selections leave the amount, number and due-date views unchanged. It
     * starts true here.
     */
    public boolean updateOnSelect = true;
    public InvoiceSpinnerAdapter invoiceAdapter;

    /**
     * Shared with the spinner adapter. Spinner positions index this list directly, so its order
     * must match the spinner's rows.
     */
    public ArrayList<InvoiceItem> invoices;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.spoc_view_bill_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // "download" is the value of Context.DOWNLOAD_SERVICE, so this returns the system
        // DownloadManager.
        this.downloadManager = (DownloadManager) getSystemService("download");
        ActionBar sup = getSupportActionBar();
        if (sup != null) {
            k.a.a.a.a.F(sup, false, true, false);
        }
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpocViewBill.this.finish();
            }
        });
        this.totalAmount = (TextView) findViewById(R.id.total_amount);
        this.invoiceNumber = (TextView) findViewById(R.id.invoice_number);
        this.dueDate = (TextView) findViewById(R.id.due_date);
        this.fromDate = (TextView) findViewById(R.id.from);
        this.toDate = (TextView) findViewById(R.id.to);
        this.invoices = new ArrayList<>();
        this.invoiceSpinner = (Spinner) findViewById(R.id.invoices);
        this.invoiceAdapter = new InvoiceSpinnerAdapter(this, R.layout.spiner_item, this.invoices);
        this.invoiceSpinner.setAdapter(this.invoiceAdapter);
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is skipped. With three entries, only positions 1 and 2 start a
                // download.
                if (SpocViewBill.this.invoiceSpinner.getSelectedItemPosition() > 0) {
                    SpocViewBill spocViewBill = SpocViewBill.this;
                    String stringExtra = SpocViewBill.this.getIntent().getStringExtra("vaccount");
                    SpocViewBill spocViewBill2 = SpocViewBill.this;
                    String invoiceId = spocViewBill2.invoices.get(spocViewBill2.invoiceSpinner.getSelectedItemPosition()).invoiceId;
                    SpocViewBill spocViewBill3 = SpocViewBill.this;
                    // Every '-' is removed from the due date before it is passed as yearMont. Type
                    // 0 requests the download path.
                    spocViewBill.requestInvoice(stringExtra, invoiceId, spocViewBill3.invoices.get(spocViewBill3.invoiceSpinner.getSelectedItemPosition()).dueDate.replace("-", ""), 0);
                }
            }
        });
        findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SpocViewBill.this.invoiceSpinner.getSelectedItemPosition() > 0) {
                    SpocViewBill spocViewBill = SpocViewBill.this;
                    String stringExtra = SpocViewBill.this.getIntent().getStringExtra("vaccount");
                    SpocViewBill spocViewBill2 = SpocViewBill.this;
                    String invoiceId = spocViewBill2.invoices.get(spocViewBill2.invoiceSpinner.getSelectedItemPosition()).invoiceId;
                    SpocViewBill spocViewBill3 = SpocViewBill.this;
                    // Same as the download button, except that type 1 switches requestInvoice to
                    // the send_mail path.
                    spocViewBill.requestInvoice(stringExtra, invoiceId, spocViewBill3.invoices.get(spocViewBill3.invoiceSpinner.getSelectedItemPosition()).dueDate.replace("-", ""), 1);
                }
            }
        });
        this.invoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // The spinner position i is used as an index into invoices, relying on the adapter
                // showing that list in order.
                if (SpocViewBill.this.updateOnSelect) {
                    SpocViewBill.this.totalAmount.setText(k.e.b.b.w0.e.b(SpocViewBill.this.invoices.get(i).amount));
                    SpocViewBill.this.invoiceNumber.setText(SpocViewBill.this.invoices.get(i).invoiceNumber);
                    SpocViewBill.this.dueDate.setText(SpocViewBill.this.invoices.get(i).dueDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (getIntent().hasExtra("vaccount")) {
            getIntent().getStringExtra("vaccount");
        }
        // Picking the "from" date only sets its text. Bills are fetched only after a "to" date is
        // chosen.
        this.fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                k.e.b.b.w0.e.I(SpocViewBill.this, new DatePickerListener() {
                    @Override
                    public void onDateSelected(String dates) {
                        SpocViewBill.this.fromDate.setText(dates);
                    }
                });
            }
        });
        this.toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                k.e.b.b.w0.e.I(SpocViewBill.this, new DatePickerListener() {
                    @Override
                    public void onDateSelected(String dates) {
                        SpocViewBill.this.toDate.setText(dates);
                        // Uses whatever text fromDate holds at this moment, whether or not a
                        // "from" date was ever picked.
                        SpocViewBill.this.fetchBills(SpocViewBill.this.getIntent().getStringExtra("vaccount"), SpocViewBill.this.fromDate.getText().toString(), SpocViewBill.this.toDate.getText().toString());
                    }
                });
            }
        });
        // Request code 79 ties this request to the check in onRequestPermissionsResult.
        if (!h.i.b.a.f(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            h.i.b.a.e(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 79);
        }
        if (!h.i.b.a.f(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            h.i.b.a.e(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 79);
        }
    }

    /**
     * type 0 downloads the invoice files and type 1 asks the server to email them. Both build the
     * path from vaccount, yearMont and invoice in that order.
     */
    public void requestInvoice(String vaccount, String invoice, String yearMont, final int type) {
        StringBuilder enpoint = new StringBuilder();
        enpoint.append("customerBill/invoice/download/");
        enpoint.append(vaccount);
        enpoint.append("/");
        enpoint.append(yearMont);
        enpoint.append("/");
        enpoint.append(invoice);
        String formatedEndpoint = enpoint.toString();
        // For email, the same three segments are kept and only the path prefix changes.
        if (type == 1) {
            StringBuilder enpoint2 = new StringBuilder();
            enpoint2.append("customerBill/invoice/send_mail/");
            enpoint2.append(vaccount);
            enpoint2.append("/");
            enpoint2.append(yearMont);
            enpoint2.append("/");
            enpoint2.append(invoice);
            formatedEndpoint = enpoint2.toString();
        }
        String uplodRequest = k.a.a.a.a.n(k.a.a.a.a.t(this.progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait), getString(R.string.proccess_request), true), false),
                ApiEndpoints.baseUrl, formatedEndpoint);
        String contentTypeKey = "Content-Type";
        String spocKey = "voda-spoc";
        Priority _priority = Priority.LOW;
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(uplodRequest);
        // Reads the token with loadSpocToken(this), and the download requests below send that same
        // header.
        requestBuilder.addHeaders(spocKey, ServerActivity.loadSpocToken(this));
        requestBuilder.addHeaders(contentTypeKey, "application/json");
        requestBuilder.priority = _priority;
        k.b.b.a requestC = new k.b.b.a<>(requestBuilder);
        JSONObjectRequestListener ajaxUploadListener = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                k.a.a.a.a.N(k.a.a.a.a.C(k.a.a.a.a.u(error, k.a.a.a.a.s(SpocViewBill.this.progressDialog, "Message: "),
                        "SERVER-RESPONSE-ERROR", "Code: "), error.getErrorCode(), "SERVER-RESPONSE-ERROR", "Response: "), error.getResponse(),
                        "SERVER-RESPONSE-ERROR");
                k.a.a.a.a.K(error.getErrorCode() != 0
                        ? k.a.a.a.a.D(k.a.a.a.a.B(k.a.a.a.a.v("onError errorCode : "), error.getErrorCode(), "SERVER-RESPONSE-ERROR",
                        "onError errorBody : "), error.getErrorBody(), "SERVER-RESPONSE-ERROR", "onError errorDetail : ")
                        : k.a.a.a.a.v("onError errorDetail : "), error.getErrorDetail(), "SERVER-RESPONSE-ERROR");
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.i("Bill Response", response.toString());
                SpocViewBill.this.progressDialog.dismiss();
                try {
                    // type is final so this callback can read it. An email reply only shows the
                    // message and never looks for files.
                    if (type == 1) {
                        k.e.b.b.w0.e.X(SpocViewBill.this, "Email was successful sent");
                        return;
                    }
                    // The reply must hold a "files" array of URL strings. A missing key throws,
                    // and the catch below reports it.
                    JSONArray files = response.getJSONArray("files");
                    int x = 0;
                    while (x < files.length()) {
                        // Each URL becomes its own DownloadManager request, so two URLs give two
                        // queued downloads.
                        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(files.getString(x)));
                        // 3 is NETWORK_MOBILE (1) plus NETWORK_WIFI (2), allowing either network.
                        req.setAllowedNetworkTypes(3);
                        req.setAllowedOverRoaming(false);
                        // The same token header is attached so the file server receives it with
                        // each download.
                        req.addRequestHeader("voda-spoc", ServerActivity.loadSpocToken(SpocViewBill.this));
                        StringBuilder append = new StringBuilder().append(yearMont);
                        append.append("_");
                        append.append(invoice);
                        append.append("_invoice_");
                        append.append(x);
                        append.append(".pdf");
                        // Title, description and file name share one pattern. With two files, x
                        // gives yearMont_invoice_invoice_0.pdf and yearMont_invoice_invoice_1.pdf.
                        req.setTitle(append.toString());
                        StringBuilder append2 = new StringBuilder().append("Downloading ");
                        append2.append(yearMont);
                        append2.append("_");
                        append2.append(invoice);
                        append2.append("_invoice_");
                        append2.append(x);
                        append2.append(".pdf");
                        req.setDescription(append2.toString());
                        req.setVisibleInDownloadsUi(true);
                        String downloadsDir = Environment.DIRECTORY_DOWNLOADS;
                        StringBuilder append3 = new StringBuilder().append(yearMont);
                        append3.append("_");
                        append3.append(invoice);
                        append3.append("_invoice_");
                        append3.append(x);
                        append3.append(".pdf");
                        // Each file is written into the public Downloads folder under that
                        // index-numbered name.
                        req.setDestinationInExternalPublicDir(downloadsDir, append3.toString());
                        // enqueue returns the download id, which is only logged.
                        Log.i("Path", String.valueOf(SpocViewBill.this.downloadManager.enqueue(req)));
                        x++;
                    }
                    // The count is files.length(), so an empty array starts no download and the
                    // message reports 0.
                    StringBuilder append5 = new StringBuilder().append("Downloading of ");
                    append5.append(files.length());
                    append5.append(" invoice(s) started");
                    k.e.b.b.w0.e.X(SpocViewBill.this, append5.toString());
                } catch (Exception ex) {
                    // Any failure while reading files or queuing a download ends the loop here.
                    // Downloads queued before the failure keep running.
                    Log.e("Bill Response", "Could not read invoice files", ex);
                    k.e.b.b.w0.e.X(SpocViewBill.this, "Invoice download could not be started");
                }
            }
        };
        // JSON_OBJECT makes the reply arrive in onResponse(JSONObject).
        ResponseType responseType = ResponseType.JSON_OBJECT;
        requestC.f = responseType;
        requestC.v = ajaxUploadListener;
        k.b.g.b.b().a(requestC);
    }

    /**
     * from and to are passed as the text shown in the date views, in the path order vaccount,
     * from, to.
     */
    public void fetchBills(String vaccount, String from, String to) {
        StringBuilder enpoint = new StringBuilder();
        enpoint.append("customerBill/open-bills/");
        enpoint.append(vaccount);
        enpoint.append("/");
        enpoint.append(from);
        enpoint.append("/");
        enpoint.append(to);
        String formatedEndpoint = enpoint.toString();
        String uplodRequest = k.a.a.a.a.n(k.a.a.a.a.t(this.progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait), getString(R.string.proccess_request), true), false),
                ApiEndpoints.baseUrl, formatedEndpoint);
        Priority _priority = Priority.LOW;
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(uplodRequest);
        requestBuilder.addHeaders("voda-spoc", ServerActivity.loadSpocToken(this));
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = _priority;
        k.b.b.a requestC = new k.b.b.a<>(requestBuilder);
        // The open-bills reply goes to this callback, built with this activity, as a JSON array.
        OpenBillsCallback ajaxUploadListener = new OpenBillsCallback(this);
        ResponseType responseType = ResponseType.JSON_ARRAY;
        requestC.f = responseType;
        requestC.u_2 = ajaxUploadListener;
        k.b.g.b.b().a(requestC);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestPermissions, int[] grantResults) {
        // Only request code 79 is handled, and only grantResults[0] is checked; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (requestCode == 79 && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                k.e.b.b.w0.e.U(this);
            }
        }
    }
}
