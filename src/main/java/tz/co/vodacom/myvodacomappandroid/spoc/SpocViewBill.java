/*
 * Shows the open bills of an account for a chosen date range and lets the user download an
 * invoice's PDF files or have the invoice e-mailed. Picking the "to" date sends the open-bills
 * request, and its answer goes to a BillCallback built with this activity. The spinner, its
 * adapter and the click and selection handlers all share the bills list. The download and e-mail
 * buttons pass the selected bill's invoice id and due date to downloadOrEmailInvoice. On a
 * download answer, that method queues one DownloadManager job per returned file URL. Storage
 * permissions are requested on creation with request code 79.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ANErrorCodeResolver;
import androidx.activity.ANErrorHandler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.GestureUtils;
import androidx.compose.foundation.gestures.PathBuilder;

import app.spoc.BillCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.common.util.concurrent.ActionBarHelper;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;

import network.ApiRequest;

import callbacks.StringCallback;

import app.model3.BillItem;

import q5.JsonObjectCallback;

import app.adapters2.ValiditySpinnerAdapter;

import permissions.PermissionRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocViewBill extends AppCompatActivity {
    /**
     * Spinner positions index straight into this list in the button and selection handlers, so
     * position i always means bills.get(i).
     */
    public ArrayList<BillItem> bills;
    public Spinner invoiceSpinner;
    public TextView totalAmount, dueDate, fromDate, toDate, invoiceNumber;
    /**
     * Shared by every request on this screen: each new request replaces it, and the handlers
     * dismiss or pass whichever dialog is current at that moment.
     */
    public ProgressDialog progressDialog;
    public ValiditySpinnerAdapter invoiceAdapter;
    /**
     * Set in onCreate; the download branch of downloadOrEmailInvoice needs it, so it can only run
     * after onCreate.
     */
    public DownloadManager downloadManager;
    /**
     * Starts true; the button and selection handlers check it before reading bills.
     */
    public boolean detailsEnabled = true;

    /**
     * Any type other than 1 downloads. The tag is the request path, for example
     * customerBill/invoice/download/{account}/{date}/{invoiceId}, or send_mail in place of
     * download when type is 1.
     */
    public void downloadOrEmailInvoice(String vAccount, String invoiceId, String date, int type) {
        String tag = "customerBill/invoice/download/" + vAccount + "/" + date + "/" + invoiceId;
        if (type == 1) {
            // Mail
            tag = "customerBill/invoice/send_mail/" + vAccount + "/" + date + "/" + invoiceId;
        }
        // The dialog is shown before the builder exists because the builder is created from it.
        progressDialog = ProgressDialog.show(SpocViewBill.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        ApiRequest.GetRequestBuilder billRequestBuilder = new ApiRequest.GetRequestBuilder<>(
                PathBuilder.appendPath(
                        GestureUtils.createCancelableBuilder(progressDialog, false),
                        tag)
        );
        // The SPOC token from ServerActivity goes in the voda-spoc header, the same header the
        // bill list request uses.
        billRequestBuilder.addHeader("voda-spoc", ServerActivity.getSpocToken(this));
        billRequestBuilder.addHeader("Content-Type", "application/json");
        billRequestBuilder.priority = Priority.LOW;

        new ApiRequest<>(billRequestBuilder).execute(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                response.toString();
                // The dialog is dismissed before parsing, so it closes whether or not the body can
                // be read.
                progressDialog.dismiss();
                try {
                    if (type == 1) {
                        AppUtils.showSuccessMessage(SpocViewBill.this, "Email was successful sent");
                    } else {
                        // Download
                        JSONArray files = response.getJSONArray("files");
                        // One DownloadManager job per URL in "files"; an empty array queues
                        // nothing and reports 0 invoices.
                        for (int i = 0; i < files.length(); i++) {
                            Uri imageUri = Uri.parse(files.getString(i));
                            DownloadManager.Request request = new DownloadManager.Request(imageUri);
                            // Downloads may use Wi-Fi or mobile data, and the next line forbids
                            // roaming.
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            request.setAllowedOverRoaming(false);
                            // The token is also sent with each file download, so the file host
                            // receives the same header as the API.
                            request.addRequestHeader("voda-spoc", ServerActivity.getSpocToken(SpocViewBill.this));
                            // Names follow date_invoiceId_invoice_i.pdf. With date YYYYMMDD,
                            // invoice INV and two files, the names are YYYYMMDD_INV_invoice_0.pdf
                            // and YYYYMMDD_INV_invoice_1.pdf.
                            request.setTitle(date + "_" + invoiceId + "_invoice_" + i + ".pdf");
                            request.setDescription("Downloading " + date + "_" + invoiceId + "_invoice_" + i + ".pdf");
                            request.setVisibleInDownloadsUi(true);
                            // The file is saved under the public Downloads directory with the same
                            // name as its title.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, date + "_" + invoiceId + "_invoice_" + i + ".pdf");
                            downloadManager.enqueue(request);
                        }
                        // The count shown is the length of the "files" array, which is also the
                        // number of jobs queued.
                        AppUtils.showSuccessMessage(SpocViewBill.this, "Downloading of " + files.length() + " invoice(s) started");
                    }

                } catch (Exception e) {
                    // Covers a missing "files" key, a non-string entry and a URI that
                    // DownloadManager.Request rejects. Jobs queued before the failure stay queued.
                    Toast.makeText(SpocViewBill.this, "Invoice download could not be started", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ANError error) {
                // The error is passed to ANErrorHandler.handle only when
                // ANErrorCodeResolver.resolve returns nonzero for the dialog and error.
                if (ANErrorCodeResolver.resolve(progressDialog, error) != 0) {
                    if (error.getErrorCode() == 401) {
                    } else if (error.getErrorCode() == 501) {
                    } else if (error.getErrorCode() == 400) {
                    }
                    ANErrorHandler.handle(error);
                } else {
                    error.getErrorDetail();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 79 is the request code onCreate uses for the storage permission request.
        switch (requestCode) {
            case 79:
                // grantResults is empty when the request is cancelled. Only the first entry is
                // checked, which is WRITE_EXTERNAL_STORAGE in the requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.loadContacts(SpocViewBill.this);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_view_bill_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Fetched here so downloadOrEmailInvoice can enqueue jobs later.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.configureActionBar(actionBar, false, true, false);
        }

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon in the toolbar ends this screen.
                finish();
            }
        });

        totalAmount = findViewById(R.id.total_amount);
        invoiceNumber = findViewById(R.id.invoice_number);
        dueDate = findViewById(R.id.due_date);
        fromDate = findViewById(R.id.from);
        toDate = findViewById(R.id.to);

        bills = new ArrayList<>();

        invoiceSpinner = findViewById(R.id.invoices);
        // The adapter and the handlers below share the same bills list.
        invoiceAdapter = new ValiditySpinnerAdapter(this, R.layout.spiner_item, bills);
        invoiceSpinner.setAdapter(invoiceAdapter);

        // Download passes type 0; the e-mail button below differs only in passing 1.
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "No Issued Invoice" row (details disabled) sends no request. The due date
                // has its dashes removed because it becomes a path segment.
                if (detailsEnabled && invoiceSpinner.getSelectedItemPosition() >= 0) {
                    // Downloading invoice
                    downloadOrEmailInvoice(
                            getIntent().getStringExtra("vaccount"),
                            bills.get(invoiceSpinner.getSelectedItemPosition()).invoiceId,
                            bills.get(invoiceSpinner.getSelectedItemPosition()).dueDate.replace("-", ""),
                            0

                    );
                }
            }
        });

        findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as download: getSelectedItemPosition is -1 when nothing is selected,
                // so bills is never indexed with it.
                if (detailsEnabled && invoiceSpinner.getSelectedItemPosition() >= 0) {
                    // Delivering to e-mail
                    downloadOrEmailInvoice(
                            getIntent().getStringExtra("vaccount"),
                            bills.get(invoiceSpinner.getSelectedItemPosition()).invoiceId,
                            bills.get(invoiceSpinner.getSelectedItemPosition()).dueDate.replace("-", ""),
                            1

                    );
                }
            }
        });

        invoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The detail fields update only while detailsEnabled is true. BillCallback sets it
                // for each range's answer.
                if (detailsEnabled) {
                    // The amount is shown through AppUtils.formatGrouped; the invoice number and
                    // due date are shown as stored.
                    totalAmount.setText(AppUtils.formatGrouped(bills.get(position).amount));
                    invoiceNumber.setText(bills.get(position).invoiceNumber);
                    dueDate.setText(bills.get(position).dueDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String vAccount = "";
        if (getIntent().hasExtra("vaccount")) {
            vAccount = getIntent().getStringExtra("vaccount");
        }

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showDatePickerSimple(SpocViewBill.this, new StringCallback() {
                    @Override
                    public void onValue(String value) {
                        // Picking the from date only stores its text; no request is sent until the
                        // to date is picked.
                        fromDate.setText(value);
                    }
                });
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showDatePickerSimple(SpocViewBill.this, new StringCallback() {
                    @Override
                    public void onValue(String value) {
                        toDate.setText(value);
                        // Load the open bills for the selected date range
                        String account = getIntent().getStringExtra("vaccount");
                        // from is whatever fromDate shows at this moment, so the from date should
                        // be picked before the to date.
                        String from = fromDate.getText().toString();
                        String to = toDate.getText().toString();
                        // For example, customerBill/open-bills/{account}/{from}/{to}, with both
                        // dates in the form the date picker wrote them.
                        String tag = "customerBill/open-bills/" + account + "/" + from + "/" + to;
                        progressDialog = ProgressDialog.show(SpocViewBill.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

                        ApiRequest.GetRequestBuilder billsRequestBuilder = new ApiRequest.GetRequestBuilder<>(
                                PathBuilder.appendPath(
                                        GestureUtils.createCancelableBuilder(progressDialog, false),
                                        tag)
                        );
                        billsRequestBuilder.addHeader("voda-spoc", ServerActivity.getSpocToken(SpocViewBill.this));
                        billsRequestBuilder.addHeader("Content-Type", "application/json");
                        billsRequestBuilder.priority = Priority.LOW;
                        // The answer goes to BillCallback, which receives this activity to fill
                        // bills and set detailsEnabled.
                        new ApiRequest<>(billsRequestBuilder).send(new BillCallback(SpocViewBill.this));
                    }
                });
            }
        });

        // When write access is missing, both storage permissions are requested together under code
        // 79, and onRequestPermissionsResult handles the answer.
        if (PermissionRequester.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        } else {
            PermissionRequester.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 79);
        }

        if (PermissionRequester.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        } else {
            PermissionRequester.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 79);
        }
    }
}
