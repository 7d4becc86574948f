/*
 * Helpers for getting images into the app and preparing them for upload. The camera, gallery and
 * crop flows each build an intent and start it for a result from a host that must be an Activity
 * or a support Fragment. The chooser dialog lets the user pick camera or gallery using a
 * two-element request code array. Camera and crop outputs go to file Uris, and camera temp paths
 * are recorded through AppPreferences2 so that deleteImageFiles can remove them later. The encode
 * methods load a Uri into a Bitmap, shrink it and return its JPEG bytes as Base64.
 */
package com.lorvitor.love.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /**
     * Fixed output location used when a camera capture asks for the shared photo Uri; it is
     * computed once, when the class is loaded.
     */
    public static final Uri cameraPhotoUri = Uri.fromFile(StorageUtils.newTempFile("image", "jpg"));

    public static void openCamera(Activity activity, int requestCode) {
        startCameraIntent(activity, requestCode, false);
    }

    public static void openCamera(Fragment fragment, int requestCode) {
        startCameraIntent(fragment, requestCode, false);
    }

    public static void openGallery(Activity activity, int requestCode) {
        startGalleryIntent(activity, requestCode);
    }

    public static void openGallery(Fragment fragment, int requestCode) {
        startGalleryIntent(fragment, requestCode);
    }

    private static final int MAX_IMAGE_DIMENSION = 1280;
    /**
     * Every crop writes to this one file, so each new crop overwrites the previous result.
     */
    public static final Uri cropOutputUri = Uri.fromFile(StorageUtils.newTempFile("image", "jpg"));

    /**
     * requestCode must hold the camera code at index 0 and the gallery code at index 1;
     * saveAdavatar set to true makes the camera write to cameraPhotoUri.
     */
    public static void showImageChooser(Activity host, CharSequence title, int[] requestCode, boolean saveAdavatar) {
        showImageChooserDialog(host, title, requestCode, saveAdavatar);
    }

    public static void showImageChooser(Fragment host, CharSequence title, int[] requestCode, boolean saveAdavatar) {
        showImageChooserDialog(host, title, requestCode, saveAdavatar);
    }

    public static void cropImage(Activity host, int requestCode, Uri sourceUri, final int outputWidth,
                                 final int outputHeight) {
        startCropIntent(host, requestCode, sourceUri, outputWidth, outputHeight);
    }

    public static void cropImage(Fragment host, int requestCode, Uri sourceUri,
                                 final int outputWidth,
                                 final int outputHeight) {
        startCropIntent(host, requestCode, sourceUri, outputWidth, outputHeight);
    }

    private static String lastPhotoPath;
    public static Gson gson = new Gson();

    /**
     * 将图像处理后编码为Base64
     *
     * @param uri 图片Uri
     * @return BASE64
     * @throws java.io.IOException
     */
    public static String encodeImageToBase64(Uri uri) throws IOException {
        // 获取图像并将其缩放至合适的解析度
        Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(LoveApplication.application.getContentResolver(), uri);
        // Images larger than 1280 pixels on either side are scaled down before encoding; smaller
        // ones are encoded at full size.
        Bitmap scaledBitmap = scaleBitmap(originalBitmap);

        // 将图像转换为JPEG数据并进行BASE64编码
        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG detail, and the output size is not limited, unlike in
        // encodeCompressedBase64.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, pngStream);
        String base64ImageData = Base64.encodeToString(pngStream.toByteArray(), Base64.DEFAULT);

        return base64ImageData;
    }


    /**
     * 将图像处理后编码为Base64
     *
     * @param uri 图片Uri
     * @return BASE64
     * @throws java.io.IOException
     */
    public static String encodeCompressedBase64(Uri uri) throws IOException {
        // 将图像转换为JPEG数据并进行BASE64编码
        Bitmap bitmap = compressBitmap(MediaStore.Images.Media.getBitmap(LoveApplication.application.getContentResolver(), uri));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // This is the first quality used by the loop below, which only runs once the initial pass
        // at 100 produces more than 100 KB.
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Sizes are whole KB by integer division, so the loop stops once the output is at most 100
        // KB or after the quality-0 pass. Example: a 300 KB image is retried at 90, then at 80,
        // and so on until one result fits.
        while ((baos.toByteArray().length / 1024) > 100 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        String base64ImageData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        return base64ImageData;
    }

    private static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Because of integer division, this only triggers from 1025 KB of JPEG data upward.
        if (baos.toByteArray().length / 1024 > 1024) {
            // 判断如果图片大于1M,进行压缩,避免在生成图片(BitmapFactory.decodeStream)时溢出
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: 1920x1080 is landscape and wider than 480, so be = (int)(1920/480) = 4. A
        // 900x1600 image gives (int)(1600/800) = 2. A square image, or one within 480x800, keeps
        // be = 1.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例

        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;// 压缩好比例大小后再进行质量压缩
    }

    /**
     * 将指定文件的图像编码为Base64
     *
     * @param file 图片文件
     * @return BASE64
     * @throws java.io.IOException
     */
    public static String encodeImageToBase64(File file) throws IOException {
        return encodeImageToBase64(Uri.fromFile(file));
    }

    /**
     * With isPhoto false, a new temp file is used and its Uri and path are saved through
     * AppPreferences2. The path is added to the JSON set of earlier paths so that deleteImageFiles
     * can delete them all later.
     */
    static void startCameraIntent(Object host, int requestCode, boolean isPhoto) {
        Uri imageUri;
        if (isPhoto) {
            imageUri = cameraPhotoUri;
        } else {
            // 生成临时用图片Uri
            File imageFile = StorageUtils.newTempFile("image", "jpg");
            imageUri = Uri.fromFile(imageFile);
            String picPath = imageFile.getPath();
            AppPreferences2.setPictureUri(imageUri.toString());
            Set<String> picPathSet;
            if (AppPreferences2.getPicturePath() == null) {
                picPathSet = new HashSet<>();
                picPathSet.add(picPath);
            } else {
                // The stored set is read back from JSON with Gson and extended, so repeated
                // captures accumulate paths.
                picPathSet = gson.fromJson(AppPreferences2.getPicturePath(), Set.class);
                picPathSet.add(picPath);
            }
            AppPreferences2.setPicturePath(picPathSet);
        }

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to imageUri instead of returning a
        // thumbnail.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                imageUri);
        // A host that is neither an Activity nor a support Fragment starts nothing.
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(imageCaptureIntent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult
                    (imageCaptureIntent, requestCode);
        }
    }

    static void startGalleryIntent(Object host, int requestCode) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        // 仅允许选择本地文件
        if (Build.VERSION.SDK_INT > 10) {
            galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(galleryIntent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult
                    (galleryIntent, requestCode);
        }
    }

    /**
     * 显示图片选择框
     *
     * @param host        宿主(包含Activity/Fragment)
     * @param title       选择框标题
     * @param requestCode requestCode以(拍照、图库)的顺序排列
     * @param isPhoto     拍照时是否使用固定的输出Uri
     */
    private static void showImageChooserDialog(Object host, CharSequence title, int[] requestCode, boolean
            isPhoto) {
        // Indexes 0 and 1 are read by the two option listeners, so shorter arrays are rejected
        // before any UI is built.
        if (requestCode.length < 2) {
            throw new IllegalArgumentException("requestCode\u957f\u5ea6\u592a\u5c0f");
        }

        // Any host that is not an Activity is cast to Fragment, so other types fail here with a
        // ClassCastException.
        LayoutInflater inflater = LayoutInflater.from(host instanceof Activity ? (Activity) host : ((Fragment) host).getActivity());
        View view = inflater.inflate(R.layout.dialog_item_choose, null);
        View.OnClickListener listener;
        // The dialog is shown before its views are filled in. The listeners receive it so that
        // each option can dismiss it after starting its intent.
        AlertDialogPro imageChooserDialog = new AlertDialogPro.Builder(host instanceof Activity ? (Activity) host : ((Fragment) host).getActivity(), R.style.theme_alertdialogpro_transparent).setView(view).show();
        //选择框标题
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_item_choose_title);
        //选择照相机
        TextView chooseOption1TextView = (TextView) view.findViewById(R.id.dialog_item_choose_1);
        //选择手机相册
        TextView chooseOption2TextView = (TextView) view.findViewById(R.id.dialog_item_choose_2);

        titleTextView.setText(title);
        chooseOption1TextView.setText("\u62cd\u7167");
        chooseOption2TextView.setText("\u4ece\u76f8\u518c\u9009\u62e9");
        //参见CameraOptionListener类
        listener = new CameraOptionListener(host, requestCode, isPhoto, imageChooserDialog);
        chooseOption1TextView.setOnClickListener(listener);
        //参见GalleryOptionListener类
        listener = new GalleryOptionListener(host, requestCode, imageChooserDialog);
        chooseOption2TextView.setOnClickListener(listener);
    }

    private static void startCropIntent(Object host, int requestCode, Uri sourceUri,
                                        final int outputWidth, final int outputHeight) {
        // The source is first copied to a local file, and cropping reads that copy. If copying
        // returns null, no crop intent is started and the caller gets no result.
        File output = CommonUtils.copyUriToFile(sourceUri);
        if (output != null) {
            File outputFile = output;
            sourceUri = Uri.fromFile(outputFile);

            // Requests a square 1:1 crop scaled to outputWidth by outputHeight and written as JPEG
            // to cropOutputUri; return-data false keeps the bitmap out of the result Intent.
            Intent cropIntent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(sourceUri, "image/*")
                    .putExtra("crop", true)
                    .putExtra("aspectX", 1)
                    .putExtra("aspectY", 1)
                    .putExtra("outputX", outputWidth)
                    .putExtra("outputY", outputHeight)
                    .putExtra("scale", true)
                    .putExtra("scaleUpIfNeeded", true)
                    .putExtra("return-data", false)
                    .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                    .putExtra("noFaceDetection", true)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(cropIntent, requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult
                        (cropIntent, requestCode);
            }
        }
    }

    /**
     * 按照指定的最大分辨率线性缩放图像（如果存在的话)
     *
     * @param originalBitmap 原图像
     * @return 缩放后的图像
     */
    private static Bitmap scaleBitmap(Bitmap originalBitmap) {
        Bitmap scaledBitmap = null;
        int originWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        if (originWidth > MAX_IMAGE_DIMENSION || originalHeight > MAX_IMAGE_DIMENSION) {
            int newWidth;
            int newHeight;

            // Example: 2560x1920 uses ratio 1280/2560 = 0.5 and becomes 1280x960. 1000x2000 uses
            // the height ratio 0.64 and becomes 640x1280. A 2000x2000 square takes the else branch
            // and becomes 1280x1280.
            double ratio = (double) MAX_IMAGE_DIMENSION / originWidth;
            if (originWidth > originalHeight) {
                newWidth = MAX_IMAGE_DIMENSION;
                newHeight = (int) (ratio * originalHeight);
            } else {
                ratio = (double) MAX_IMAGE_DIMENSION / originalHeight;
                newHeight = MAX_IMAGE_DIMENSION;
                newWidth = (int) (ratio * originWidth);
            }
            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
            // The original is recycled only when a scaled copy has replaced it, so callers must
            // not use the input Bitmap afterwards.
            originalBitmap.recycle();
        } else {
            scaledBitmap = originalBitmap;
        }

        return scaledBitmap;
    }

    /**
     * 显示图片
     *
     * @param imagePaths 图片路径列表
     * @param images     显示图片的View
     */
    public static void displayImages(List imagePaths, SimpleDraweeView[] images) {
        // The cases fall through, so a list of three fills all three views and a list of one fills
        // only images[0]. Sizes of 0 or above 3 leave every view unchanged.
        switch (imagePaths.size()) {
            case 3:
                images[2].setImageURI(Uri.parse(imagePaths.get(2).toString()));
            case 2:
                images[1].setImageURI(Uri.parse(imagePaths.get(1).toString()));
            case 1:
                images[0].setImageURI(Uri.parse(imagePaths.get(0).toString()));
        }
    }

    /**
     * 获取指定路径下所有的图片文件的文件名
     *
     * @param path 目录路径
     * @return 图片文件名数组
     */
    public static String[] listImagePaths(String path) {
        // path must name a directory, because File.list() returns null otherwise. The first pass
        // counts matches so the result array has exactly the right length.
        String[] filesAndDirs = new File(path).list();
        //首先遍历一遍查看是几个图片文件
        int fileNum = 0, i;
        for (i = 0; i < filesAndDirs.length; i++) {
            File file = new File(path + "/" + filesAndDirs[i]);
            if (!file.isDirectory()) {
                if (isImageFile(file.getName())) {
                    fileNum++;
                }
            }
        }
        String[] pathAttr = new String[fileNum];
        int m = 0;
        for (i = 0; i < filesAndDirs.length; i++) {
            File file = new File(path + "/" + filesAndDirs[i]);
            if (!file.isDirectory()) {
                if (isImageFile(file.getName())) {
                    pathAttr[m] = file.getName();
                    m++;
                }
            }
        }
        return pathAttr;
    }

    /**
     * 判断指定文件是否为图片文件(jpg、png、bmp)
     *
     * @param fileName 文件名
     * @return 是否为图片文件
     */
    private static boolean isImageFile(String fileName) {
        // Takes the text after the last dot and compares it ignoring case, so photo.JPG matches. A
        // name without a dot is compared whole, so a file named png also matches.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        return ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp");
    }

    /**
     * 删除给定路径列表中表示的图片缓存文件
     *
     * @param imagePaths 要删除的图片路径列表
     */
    public static void deleteImageFiles(Set imagePaths) {
        String path;
        // Entries whose files exist are deleted and removed from the caller's set, whether or not
        // delete() succeeds, while paths with no file stay in it. The modified set is then saved,
        // so it keeps only the paths that were not found.
        for (Iterator iterator = imagePaths.iterator(); iterator.hasNext(); ) {
            path = (String) iterator.next();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
                iterator.remove();
            }
        }
        AppPreferences2.setPicturePath(imagePaths);
    }
}
