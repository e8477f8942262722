/*
 * Totals and lists the invoice terms the user selected and opens the payment method screen for
 * them. onCreate copies each selected model from the arguments into selectedModels and adds its
 * amount to money. onCreateView puts that sum into the amount field and the copies into a
 * one-column list. The submit button parses the typed amount and checks it against the first
 * selected term. It then passes that term's keys, together with the typed text, to
 * MyUnitPaymentMethodActivity.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.adapter.InvoiceDetailListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TotalPaymentFragment extends Fragment implements View.OnClickListener, OneButtonDialogFragment.OnInputSelected {
    private Context mContext;
    private String TAG = this.getClass().getName();
    private RecyclerView recyclerView;
    private EditText edtTextMoney;
    private ArrayList<MyUnitReceiptModel> models;
    /**
     * Holds new copies, not the argument objects, so toggling selection in this list leaves the
     * objects in models unchanged.
     */
    private ArrayList<MyUnitReceiptModel> selectedModels = new ArrayList<>();
    private InvoiceDetailListAdapter adapter;
    /**
     * Running total of the selected amounts, summed once in onCreate.
     */
    private BigDecimal money = BigDecimal.ZERO;
    private static ApplicationKey mApplicationKey = new ApplicationKey();

    private LinearLayoutManager layoutManager = null;
    private LanguageKey mLanguageKey;
    private Utils mUtils;

    public TotalPaymentFragment() {}

    /**
     * The list travels as a Parcelable array under the key models. onCreate reads it back with no
     * null check, so the fragment has to be created through this method.
     */
    public static TotalPaymentFragment newInstance(ArrayList<MyUnitReceiptModel> models) {
        TotalPaymentFragment fragment = new TotalPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("models",models);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        models = getArguments().getParcelableArrayList("models");
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        Log.d("!!!","fragment total payment : "+new Gson().toJson(models));

        selectedModels.clear();

        // Only models whose selected flag is true are copied. For example, three models with the
        // first and third selected give two copies at positions 0 and 1.
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getSelected()) {
                MyUnitReceiptModel selectedModel = new MyUnitReceiptModel(ViewType.TYPE_RECEIPT);

                selectedModel.setTermId(models.get(i).getTermId());
                selectedModel.setContractId(models.get(i).getContractId());
                selectedModel.setPeroid(models.get(i).getPeroid());
                selectedModel.setDuedate(models.get(i).getDuedate());
                selectedModel.setAmount(models.get(i).getAmount());
                selectedModel.setBarcode(models.get(i).getBarcode());
                selectedModel.setCompanyid(models.get(i).getCompanyid());
                selectedModel.setP_key(models.get(i).getP_key());
                selectedModel.setS_key(models.get(i).getS_key());
                selectedModel.setProjectid(models.get(i).getProjectid());
                selectedModel.setSelected(models.get(i).getSelected());
                selectedModel.setPosition(selectedModels.size());

                selectedModels.add(selectedModel);

                // Amounts are decimals such as "1500.00" or "1500.50". An amount like "1,500.00"
                // makes the parse throw.
                money = money.add(new BigDecimal(models.get(i).getAmount()));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total_payment, container, false);
        mContext = Contextor.getInstance().getContext();

        edtTextMoney = view.findViewById(R.id.edit_text_money);
        recyclerView = view.findViewById(R.id.recyclerView);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        // The field is pre-filled with the sum of all selected amounts. For example, 1000.00 and
        // 500.00 give 1500, and 1000.50 and 500.00 give 1500.5.
        edtTextMoney.setText(money.stripTrailingZeros().toPlainString());


        adapter = new InvoiceDetailListAdapter(mContext, selectedModels);
        // A tap flips only the copy's selected flag; neither the pre-filled total nor the submit
        // check reads that flag.
        adapter.setOnItemClickListener(position -> selectedModels.get(position).setSelected(!selectedModels.get(position).getSelected()));
        // A grid with one column lays the items out as a single vertical list.
        layoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onClick(View v) {

        BigDecimal enteredMoney;
        try {
            // Empty or non-numeric input shows the alert and stops before any index into selectedModels.
            enteredMoney = new BigDecimal(edtTextMoney.getText().toString());
        } catch (NumberFormatException e) {
            callAlertDialog("กรุณาใส่จำนวนให้ถูกต้อง");
            return;
        }

        // compareTo ignores scale, so 1500 and 1500.00 count as equal and the entry passes. Only
        // the first selected term's amount is compared: with terms of 1000.00 and 500.00, any
        // entry of 1000 or more passes.
        if (enteredMoney.compareTo(new BigDecimal(selectedModels.get(0).getAmount())) >= 0) {
            Intent intent = new Intent(mContext, MyUnitPaymentMethodActivity.class);
            // The barcode loses as many trailing characters as the amount has once its dot is
            // removed. For example, amount 1500.00 gives 150000, six characters, so a 20-character
            // barcode keeps its first 14.
            intent.putExtra(mApplicationKey.barcode(), selectedModels.get(0).getBarcode()
                    .substring(0, selectedModels.get(0).getBarcode().length() -
                            selectedModels.get(0).getAmount().replace(".", "").length()));
            intent.putExtra(mApplicationKey.contractId(), selectedModels.get(0).getContractId());
            intent.putExtra(mApplicationKey.termId(), selectedModels.get(0).getTermId());
            // The amount is passed on as the typed text, not the parsed amount, so leading zeros
            // are kept.
            intent.putExtra(mApplicationKey.amount(), edtTextMoney.getText().toString());
            intent.putExtra(mApplicationKey.p_key(), selectedModels.get(0).getP_key());
            intent.putExtra(mApplicationKey.projectId(), selectedModels.get(0).getProjectid());
            intent.putExtra(mApplicationKey.companyId(), selectedModels.get(0).getCompanyid());
            // The fixed value multi is sent as the type extra together with the first term's keys.
            intent.putExtra("type", "multi");
            startActivity(intent);
        } else {
            callAlertDialog("กรุณาใส่จำนวนให้ถูกต้อง");
        }

    }

    /**
     * Called only from onClick, both for an amount that does not parse and for one below the first
     * term's amount.
     */
    private void callAlertDialog(String strMessage){
        OneButtonDialogFragment dialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(strMessage)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(getFragmentManager(), TAG);
    }

    @Override
    public void buttonOkClick() {

    }
}
