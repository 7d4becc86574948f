/*
 * Collects written feedback plus up to three screenshots and sends them to the server. Tapping the
 * add button opens the gallery. Each picked image comes back through onActivityResult, is copied
 * to a file, added to pictureFiles and shown in the next free image slot. Tapping submit checks
 * the text length, Base64-encodes the collected files into a fixed three-element array and sends
 * everything through OrderService with a SubmitCallback.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.a.a.b.g_2;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText feedbackText;
    private ImageView picture1View;
    private ImageView picture2View;
    private ImageView picture3View;
    /**
     * Set as soon as the picker is opened, not when a file is actually added, and it alone decides
     * whether a pictureList entry is sent.
     */
    private boolean hasPictures;
    /**
     * Holds at most three files in pick order, and each file's list position matches the image
     * slot used to show it.
     */
    private ArrayList<File> pictureFiles;
    private final OrderService serverApi = ServiceFactory.createService(OrderService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        ((Button)findViewById(R.id.submit)).setOnClickListener(this);
        feedbackText = (EditText) findViewById(R.id.content);
        ((ImageButton)findViewById(R.id.picture_add)).setOnClickListener(this);
        picture1View = (ImageView) findViewById(R.id.picture_1);
        picture2View = (ImageView) findViewById(R.id.picture_2);
        picture3View = (ImageView) findViewById(R.id.picture_3);

        pictureFiles = new ArrayList<File>();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.picture_add:
                // The cap is checked before the gallery opens, so once three files are held a
                // fourth pick is never started.
                if (pictureFiles.size() == 3) {
                    CommonUtils.showToast("只能添加三张截图!");
                } else {
                    hasPictures = true;
                    openImagePicker();
                }

                break;

            case R.id.submit:
                Map<String, Object> params = new HashMap<String, Object>();
                // Length counts UTF-16 characters of the raw text, so 9 characters are rejected
                // and 10 are accepted.
                if (feedbackText.getText().length() < 10) {
                    CommonUtils.showToast("请填写反馈意见，不可少于10个字符");
                    break;
                }

                params.put("content", feedbackText.getText().toString());

                if (hasPictures) {
                    // Always three slots, so with one picture the array sent holds that picture's
                    // Base64 string followed by two nulls.
                    String[] picList = new String[3];
                    int index = 0;
                    for (File file : pictureFiles) {
                        try {
                            // The index is advanced before encoding, so a file whose encoding
                            // throws leaves its slot null and later files keep their positions.
                            picList[index++] = CommonUtils.encodeFileToBase64(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    params.put("pictureList", picList);
                }

                serverApi.submitFeedback(params, new SubmitCallback(this, this, true));
                break;
        }
    }

    private void openImagePicker() {
        ImageUtils.openGallery(this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the code passed to ImageUtils.openGallery.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();

                    // The picked image is copied into the app's own files.
                    File file = CommonUtils.copyUriToFile(uri);
                    if (file == null) {
                        return;
                    }

                    pictureFiles.add(file);
                    // Uses the list size after the add, so the first picture goes to picture1View,
                    // the second to picture2View and the third to picture3View.
                    switch (pictureFiles.size()) {
                        case 1:
                            g_2.a().a("file://" + file.getAbsolutePath(), picture1View);
                            break;

                        case 2:
                            g_2.a().a("file://" + file.getAbsolutePath(), picture2View);
                            break;

                        case 3:
                            g_2.a().a("file://" + file.getAbsolutePath(), picture3View);
                            break;
                    }
                }

                break;
        }
    }
}
