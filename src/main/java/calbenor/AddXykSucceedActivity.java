/*
 * Shows a result screen whose only action is the confirm button, which closes it and returns to
 * whatever screen launched it.
 */
package calbenor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brameza.commerce.R;

public class AddXykSucceedActivity extends SuperActivity implements View.OnClickListener {

    private ImageView ivPicture;
    private TextView tvName;
    private TextView tvStudentId;
    private TextView tvMoney;
    private TextView btnConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.add_xyk_succeed_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ivPicture = (ImageView) findViewById(R.id.xyk_picture);
        tvName = (TextView) findViewById(R.id.name);
        tvStudentId = (TextView) findViewById(R.id.student_id);
        tvMoney = (TextView) findViewById(R.id.money);
        btnConfirm = (TextView) findViewById(R.id.confirm);
    }

    @Override
    protected void initListeners() {
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Nothing is filled in here, so the picture, name, student number and amount views keep
     * whatever the layout gives them.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Confirm is the only view given this listener, so it is the only id handled.
            case R.id.confirm:
                finish();
                break;
        }
    }
}
