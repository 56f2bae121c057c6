/*
 * Shows a confirmation screen with the signed-in user's name, student number and stored photo, all
 * read from the "login" BitmapPrefs store. Next step checks that the name and number are not
 * empty, then closes this screen and opens OpenActivity with source "main", the name as certNo's
 * partner, the student number as certNo and the incoming addOrDel value. Going back, by the header
 * button or the system key, posts a CloseEvent on the default EventBus and closes the screen, at
 * most once per instance.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.CloseEvent;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.utils.BitmapPrefs;

public class AddXykActivity extends SuperActivity implements View.OnClickListener {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView btnNextStep;
    private TextView tvProvideId;
    private ImageView ivPicture;
    private ImageView ivPictureServer;
    private TextView tvImportName;
    private TextView tvImportStudentId;
    private BitmapPrefs prefs;
    private String userName;
    private String studentNo;
    /**
     * The default is replaced in initData by the launching intent's addOrDel extra, and that value
     * is forwarded unchanged to OpenActivity.
     */
    private String addOrDel = "add";
    /**
     * Cleared on the first back action, so the CloseEvent is posted and the screen finished only
     * once, even if both the header back and the system back fire.
     */
    private boolean canFinish = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout goes in before super.onCreate, so findViewById calls made during or after it
        // find these views.
        setContentView(R.layout.activity_add_xyk);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvBack = (TextView) findViewById(R.id.tv_header_back);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        btnNextStep = (TextView) findViewById(R.id.xyk_next_step);
        tvProvideId = (TextView) findViewById(R.id.provide_id);
        ivPicture = (ImageView) findViewById(R.id.xyk_picture);
        ivPictureServer = (ImageView) findViewById(R.id.xyk_picture_server);
        tvImportName = (TextView) findViewById(R.id.import_name);
        tvImportStudentId = (TextView) findViewById(R.id.import_student_id);
    }

    @Override
    protected void initListeners() {
        tvBack.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("身份验证");
        prefs = new BitmapPrefs(this, "login");
        addOrDel = getIntent().getStringExtra("addOrDel");
        userName = prefs.getString("name");
        studentNo = prefs.getString("sno");
        tvImportName.setText(userName);
        tvImportStudentId.setText(studentNo);
        // A stored bitmap replaces the placeholder picture; without one the placeholder stays and
        // the server image view is hidden. An exception from reading the bitmap is only printed.
        try {
            if (prefs.getBitmap() != null) {
                ivPicture.setVisibility(View.GONE);
                ivPictureServer.setVisibility(View.VISIBLE);
                ivPictureServer.setImageBitmap(prefs.getBitmap());
            } else {
                ivPicture.setVisibility(View.VISIBLE);
                ivPictureServer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xyk_next_step:
                Intent intent = new Intent();
                intent.setClass(this, OpenActivity.class);
                intent.putExtra("source", "main");
                // Both checks run before the extras are filled, so an empty name or number shows a
                // toast and keeps this screen open.
                if (userName.equals("")) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (studentNo.equals("")) {
                    Toast.makeText(this, "学号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("userName", userName);
                intent.putExtra("certNo", studentNo);
                intent.putExtra("addOrDel", addOrDel);
                // finish only schedules this screen to close; the launch below still runs, so
                // OpenActivity takes its place instead of stacking on top of it.
                finish();
                startActivity(intent);
                break;
            case R.id.tv_header_back:
                if (canFinish) {
                    canFinish = false;
                    EventBus.getDefault().post(new CloseEvent(""));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Once canFinish is false, further back presses are swallowed and do nothing.
        if (canFinish) {
            canFinish = false;
            EventBus.getDefault().post(new CloseEvent(""));
            super.onBackPressed();
        }
    }
}
