package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import brameza.commerce.R;

/**
 * Chooser for an identity card photo. Extra "type" says the side: 105 front, 106 back. Result
 * 107/108 = take a front/back photo, 109/110 = a front/back picture picked from the gallery
 * (the result data holds its Uri); cancel returns RESULT_CANCELED.
 */
public class SelectPicActivity extends BaseActivity {
    private static final int PICK = 1;
    private boolean front;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        front = getIntent().getIntExtra("type", 105) == 105;
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> {
            setResult(front ? 107 : 108);
            finish();
        });
        findViewById(R.id.btn_pick_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(front ? 109 : 110, new Intent().setData(data.getData()));
            finish();
        }
    }
}
