/*
 * Lists the invoices passed in the starting Intent, lets each row be toggled, shows the running
 * total of the selected amounts, and starts MyUnitPaymentMethodActivity for them. models is the
 * source list whose selected flags the row clicks flip. After every change, selectedModels is
 * rebuilt as copies of the selected rows and the total is recomputed from it. The payment tap
 * sends the identifiers of the first selected invoice together with the summed amount and the type
 * "multi".
 */
package com.dormetra.customerportal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.InvoiceDetailListAdapter;
import com.dormetra.customerportal.util.SpacesItemDecoration;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitReceiptModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MultiplePaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private Utils mUtils;
    private TextView tvTotal, infoToolbarTitle;
    /**
     * models holds every invoice passed in; selectedModels holds copies of only the selected ones, rebuilt
     * after each toggle.
     */
    private ArrayList<MyUnitReceiptModel> models;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ArrayList<MyUnitReceiptModel> selectedModels = new ArrayList<>();
    /**
     * Total of the selected amounts as an exact decimal; both total methods recompute it from
     * zero, never adjusting it incrementally.
     */
    private BigDecimal money;
    private ImageView imgBack;
    private Toolbar toolbar;
    private InvoiceDetailListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager = null;
    private LanguageKey mLanguageKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_payment);
        imgBack = findViewById(R.id.image_view_back);
        // The starting Intent must carry extras with a "models" list. The adapter is given this
        // same list object, and the click handler flips flags on its items.
        models = getIntent().getExtras().getParcelableArrayList("models");
        String code = getIntent().getStringExtra("code");

        TextView tvCode = findViewById(R.id.text_view_code);
        TextView tvPayment = findViewById(R.id.tvPayment);

        tvTotal = findViewById(R.id.text_view_total);
        recyclerView = findViewById(R.id.recyclerView);

        tvCode.setText(code);

        imgBack.setOnClickListener(v -> onBackPressed());

        adapter = new InvoiceDetailListAdapter(this, models);
        // A one-column grid, laid out like a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Called before the click listener is attached, so items that arrive pre-selected are
        // counted and copied into selectedModels.
        setCurrentMoneyDefault();
        adapter.setOnItemClickListener(new InvoiceDetailListAdapter.MyReceiptClick() {
            @Override
            public void onClickCheck(int position) {
                if (models.get(position).getSelected()) {
                    models.get(position).setSelected(false);
                } else {
                    models.get(position).setSelected(true);
                }
                // selectedModels is rebuilt from scratch, so it always matches the current selection order
                // of models.
                selectedModels.clear();
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).getSelected()) {
                        // Copies the row field by field into a new TYPE_RECEIPT model instead of
                        // adding the row object itself.
                        MyUnitReceiptModel myUnitReceiptModel = new MyUnitReceiptModel(ViewType.TYPE_RECEIPT);
                        myUnitReceiptModel.setTermId(models.get(i).getTermId());
                        myUnitReceiptModel.setContractId(models.get(i).getContractId());
                        myUnitReceiptModel.setPeroid(models.get(i).getPeroid());
                        myUnitReceiptModel.setDuedate(models.get(i).getDuedate());
                        myUnitReceiptModel.setAmount(models.get(i).getAmount());
                        myUnitReceiptModel.setBarcode(models.get(i).getBarcode());
                        myUnitReceiptModel.setCompanyid(models.get(i).getCompanyid());
                        myUnitReceiptModel.setP_key(models.get(i).getP_key());
                        myUnitReceiptModel.setS_key(models.get(i).getS_key());
                        myUnitReceiptModel.setProjectid(models.get(i).getProjectid());
                        myUnitReceiptModel.setSelected(models.get(i).getSelected());
                        selectedModels.add(myUnitReceiptModel);
                    }
                }
                setCurrentMoney();
            }
        });

        tvPayment.setOnClickListener(this);
    }

    /**
     * Computes the total straight from models, then builds selectedModels with the same copy steps
     * as the click handler. The two copy loops must stay in step, so that the first total and the
     * later ones come from the same selection rules.
     */
    public void setCurrentMoneyDefault() {
        money = BigDecimal.ZERO;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getSelected()) {
                // Amounts are decimal numbers such as "1500.00" or "1500.50", summed exactly.
                money = money.add(new BigDecimal(models.get(i).getAmount()));
            }
        }
        Log.d("!!!", "money test : " + money);
        // "#,###.##" adds grouping separators and shows satang only when there are any: 123456.00
        // is shown as "123,456" and 123456.50 as "123,456.5".
        DecimalFormat moneyFormat = new DecimalFormat("#,###.##");
        tvTotal.setText(moneyFormat.format(money) + " " + getResources().getString(R.string.bath));
        selectedModels.clear();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getSelected()) {
                MyUnitReceiptModel myUnitReceiptModel = new MyUnitReceiptModel(ViewType.TYPE_RECEIPT);
                myUnitReceiptModel.setTermId(models.get(i).getTermId());
                myUnitReceiptModel.setContractId(models.get(i).getContractId());
                myUnitReceiptModel.setPeroid(models.get(i).getPeroid());
                myUnitReceiptModel.setDuedate(models.get(i).getDuedate());
                myUnitReceiptModel.setAmount(models.get(i).getAmount());
                myUnitReceiptModel.setBarcode(models.get(i).getBarcode());
                myUnitReceiptModel.setCompanyid(models.get(i).getCompanyid());
                myUnitReceiptModel.setP_key(models.get(i).getP_key());
                myUnitReceiptModel.setS_key(models.get(i).getS_key());
                myUnitReceiptModel.setProjectid(models.get(i).getProjectid());
                myUnitReceiptModel.setSelected(models.get(i).getSelected());
                selectedModels.add(myUnitReceiptModel);
            }
        }
    }

    /**
     * Every entry in selectedModels is already selected, so this sums the whole current selection.
     */
    public void setCurrentMoney() {
        money = BigDecimal.ZERO;
        // Example: selected amounts "1500.00" and "1500.50" sum to 3000.50, shown as "3,000.5".
        for (int i = 0; i < selectedModels.size(); i++) {
            if (selectedModels.get(i).getSelected()) {
                // getAmount must be a string BigDecimal can parse; one with grouping, such as
                // "1,500.00", throws NumberFormatException.
                money = money.add(new BigDecimal(selectedModels.get(i).getAmount()));
            }
        }
        DecimalFormat moneyFormat = new DecimalFormat("#,###.##");
        tvTotal.setText(moneyFormat.format(money) + " " + getResources().getString(R.string.bath));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Log.d("!!!", "money gg : " + money);
        // nothing selected: there is no invoice to pay
        if (selectedModels.isEmpty()) {
            return;
        }
        // money was last set by setCurrentMoneyDefault or setCurrentMoney from the same selection
        // that built selectedModels, so it is the sum of exactly those invoices.
        Intent intent = new Intent(this, MyUnitPaymentMethodActivity.class);
        // Sends the first selected invoice's barcode with its tail cut off, removing as many
        // characters as the amount has once its point is removed. Example: barcode "ABC150000" and
        // amount "1500.00" give 9 - 6 = 3 characters, "ABC". The barcode must be at least that
        // long, or substring throws StringIndexOutOfBoundsException.
        intent.putExtra(mApplicationKey.barcode(), selectedModels.get(0).getBarcode().substring(0, selectedModels.get(0).getBarcode().length() - selectedModels.get(0).getAmount().replace(".", "").length()));
        // The contract, term, p_key, project and company ids all come from the first selected
        // invoice only; only the amount covers the whole selection.
        intent.putExtra(mApplicationKey.contractId(), selectedModels.get(0).getContractId());
        intent.putExtra(mApplicationKey.termId(), selectedModels.get(0).getTermId());
        // Sent as a plain number without grouping or trailing zeros, for example "3000" or "3000.5".
        intent.putExtra(mApplicationKey.amount(), money.stripTrailingZeros().toPlainString());
        intent.putExtra(mApplicationKey.p_key(), selectedModels.get(0).getP_key());
        intent.putExtra(mApplicationKey.projectId(), selectedModels.get(0).getProjectid());
        intent.putExtra(mApplicationKey.companyId(), selectedModels.get(0).getCompanyid());
        intent.putExtra("type", "multi");
        startActivity(intent);
    }
}
