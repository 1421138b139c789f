/*
 * Shows a list of violation records and a plate number that a caller passes in. start packs both
 * into an Intent. onCreate sets the layout and then, in initView, reads them back and hands the
 * records to a RecyclerView adapter. The record list travels as a Serializable extra, so
 * CarIllegalInfo must be serializable.
 */
package com.gallalia.expressway.trafficViolation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.adapter.CarIllegalRecordAdapter;
import com.gallalia.expressway.model.CarIllegalInfo;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;

import java.util.ArrayList;

/*违章记录*/
public class CarIllegalRecordActivity extends BaseActivity {

    /**
     * start writes these keys and initView reads them, so both places must use the same strings or
     * the reads return null.
     */
    private static final String EXTRA_CAR_NUMBER = "car_number";
    private static final String EXTRA_RECORD_LIST = "record_list";
    @Bind(R.id.rv_record_list)
    protected RecyclerView mRv_list;
    @Bind(R.id.tv_car_number)
    protected TextView mCarNumber;
    ArrayList<CarIllegalInfo> records;
    private String carNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_illegal_record);
        initView(getIntent());
    }

    private void initView(Intent intent) {
        setTitle(R.string.car_illegal_record);
        // Without an intent, only the title is set and the list and plate text stay empty.
        if (intent != null) {
            // The unchecked cast holds because start stores an ArrayList; a launch without this
            // extra gives null records.
            records = (ArrayList<CarIllegalInfo>) intent.getSerializableExtra(EXTRA_RECORD_LIST);
            carNumber = intent.getStringExtra(EXTRA_CAR_NUMBER);
            CarIllegalRecordAdapter adapter = new CarIllegalRecordAdapter(CarIllegalRecordActivity.this, records);
            mRv_list.setLayoutManager(new LinearLayoutManager(this));
            mRv_list.addItemDecoration(
                    new LinearDividerDecoration(
                            CarIllegalRecordActivity.this, 1, 8, R.color.transparent));
            mRv_list.setAdapter(adapter);
            mCarNumber.setText(carNumber);
        }
    }

    public static void start(Context context, ArrayList<CarIllegalInfo> records, String carNumber) {
        Intent i = new Intent(context, CarIllegalRecordActivity.class);
        i.putExtra(EXTRA_RECORD_LIST, records);
        i.putExtra(EXTRA_CAR_NUMBER, carNumber);
        context.startActivity(i);
    }
}
