/*
 * Fills a SpocViewBill screen with the invoices from a bill response. Each array entry yields a
 * BillItem built from its created date, first id value and amount due. The invoice adapter is then
 * notified, and the first row's amount, number and date are copied into the header views. Errors
 * go through the same close-and-log path as the other callbacks.
 */
package app.spoc;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model3.BillItem;
import app.ui2.AppUtils;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.spoc.SpocViewBill;

public class BillCallback implements ArrayResponseListener
{
    public final SpocViewBill bill;

    public BillCallback(SpocViewBill bill) {
        this.bill = bill;
    }

    @Override
    public void onResponse(JSONArray response) {
        response.toString();
        bill.progressDialog.dismiss();
        // Each range's answer replaces the last one's bills.
        bill.bills.clear();
        // Details start enabled and are turned off only by the empty-result branch below.
        bill.detailsEnabled = true;
        try
        {
            // A parse error after the clear leaves a partial list: the adapter is not notified and
            // the header views keep their old text.
            for (int i = 0; i < response.length(); i++)
            {
                JSONObject jsonObject = response.getJSONObject(i);
                String date = jsonObject.getJSONObject("created").getString("value");
                String number = jsonObject.getJSONArray("id").getJSONObject(0).getString("value");
                String amount = jsonObject.getJSONObject("parts").getJSONObject("amountsDue").getString("amount");
                // The invoice number fills both the first and the third BillItem arguments.
                bill.bills.add(new BillItem(number, amount, number, date));
            }
            // No invoices: show a placeholder row and disable the details view
            if(bill.bills.size() ==0)
            {
                bill.detailsEnabled = false;
                bill.bills.add(new BillItem("No Issued Invoice", "0", "No Issued Invoice", ""));
            }
            bill.invoiceAdapter.notifyDataSetChanged();
            // The first row is selected and shows its details, the placeholder's too.
            bill.invoiceSpinner.setSelection(0);
            // The header is read from row 0, which always exists at this point because the
            // placeholder fills an empty result.
            bill.totalAmount.setText(AppUtils.formatGrouped(bill.bills.get(0).amount));
            bill.invoiceNumber.setText(bill.bills.get(0).invoiceNumber);
            bill.dueDate.setText(bill.bills.get(0).dueDate);
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void onError(ANError error)
    {
        if (RequestErrors.closeAndGetCode(bill.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
