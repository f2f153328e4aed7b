/*
 * Handles picture work for screens that take or pick photos. First it crops: cutImageLocal takes a
 * picked image and cutImage(String, String) takes a photo file, and both end in cutImage(Uri,
 * Uri). That method starts the system crop activity through the held Activity, using request code
 * GlobalParams.IMAGE_CUT_BACK, so the caller's onActivityResult receives the result.
 * getRealFilePath turns a picked Uri into a file path through static helpers chosen by Uri scheme
 * and API level. getimage downsamples an image file, compresses it, writes it to disk and returns
 * the result.
 */
package com.melriza.cxgjj.activity.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.melriza.cxgjj.common.Util.GlobalParams;
import com.melriza.cxgjj.common.Util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {
    public static final String TAG = "ImageUtil";
    /**
     * Must be an Activity and not just a Context, since startActivityForResult is called on it. If
     * it is null, getRealFilePath returns null.
     */
    Activity context;
    public ImageUtil(Activity context) {
        super();
        this.context = context;
    }

    /**==================================裁切图片==========================================*/
    /**
     *  本地图片选择器----cutImageLocal----------------
     */
	public void cutImageLocal(Intent intent,String cropimagePath) {
	    Log.i(TAG,"----本地图片选择器-----cutImageLocal-----------");
		// The picked Uri goes to the crop activity unchanged. Any old output file is deleted
		// first, so the crop result is always written to a fresh file.
		Uri uri = intent.getData();
		
		File imgs = new File(cropimagePath);
		if(imgs.exists()){
		    imgs.delete();
		}
		cutImage(uri, Uri.fromFile(new File(cropimagePath)));
	}  
     /**
      *  拍照后裁切图片，inputPath为原图路径，output为裁切结果路径
      */
	public void cutImage(String inputPath,String output){
	    Log.i(TAG, "------拍照--cutImage-----inputUrl------"+inputPath+"\noutput--------->"+output);
	    
	    try {
            File outputFile = new File(output);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // The output file is recreated empty first. Any exception in this method is told to the
            // user, and then no crop is started.
            outputFile.createNewFile();
            
            File inputFile = new File(inputPath);

            Uri inuri;
            Uri outuri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 兼容Android 7.0 裁切照片
                inuri = FileProvider.getUriForFile(context,
                        "com.melriza.cxgjj.fileProvider", inputFile);
                outuri = Uri.fromFile(new File(output));
                Log.i(TAG,"------拍照--cutImage--->>>>>>2222>>>>>--24");
                
            } else {
                Log.i(TAG,
                        "------拍照--cutImage--->>>>>>2222>>>>>小于--24");
                inuri = Uri.fromFile(inputFile);
                outuri = Uri.fromFile(new File(output));
            }
            cutImage(inuri,outuri);
        } catch (Exception e) {
            ToastUtils.showShort(context, "获取失败，请稍后重试！");
        }
	}
	/**
	 * 
	 * @param uri
	 * @param output   ----Uri.fromFile(new File(cropimagePath)
	 */
	 public void cutImage(Uri uri,Uri output) {
	     Log.i(TAG,"--------cutImage-----------");
	        try {
                Intent intent;
                // Both branches use the same crop action. They differ only in the read-permission
                // flag, which the FileProvider input needs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.i(TAG,"--------cutImage----Build.VERSION.SDK_INT >= Build.VERSION_CODES.N-------");
                    intent =new Intent("com.android.camera.action.CROP");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent = new Intent("com.android.camera.action.CROP");
                }
	            Log.i(TAG,"--------cutImage---=============222222222222222=============------");
	            intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 3);
                // With 3 wide to 4 high, the crop box is portrait, for example 300 by 400.
                intent.putExtra("aspectY", 4);
                intent.putExtra("scale", true);

                // The crop activity writes its result to this Uri rather than returning it inline.
                // On failure to start, the exception is caught and a toast is shown instead.
                intent.putExtra("output", output);
	            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	            intent.putExtra("noFaceDetection", true);
                context.startActivityForResult(intent, GlobalParams.IMAGE_CUT_BACK);
	            
	        }
	        catch(Exception e)
	        {
                Log.i(TAG, "--------cutImage------catch--Exception---");
	            e.printStackTrace();
	            ToastUtils.showShort(context, "获取失败，请稍后重试！");
	        }
	 }

     /**==================================获取路径=====================================================*/
     /**
     * 读出选中图片的路径
     */

    public String getRealFilePath(Intent data){
	    // data itself must be non-null, because getData is called before any null check.
	    Uri uri = data.getData();
	    // Resolves a path by scheme: file Uris (and content Uris below API 19) are handled directly,
	    // the rest by API level. Returns null when context or the Uri is missing.
	    if(context!=null&&uri!=null){
	        // Worked cases: a file Uri goes to Byfile on any API level. A content Uri on API 19 or
	        // above goes to AboveApi19. A content Uri below 19 goes to Api11To18. The BelowAPI19
	        // branch is reached only by schemes other than file and content on API levels below
	        // 19.
	        if (     "file".equalsIgnoreCase(uri.getScheme())) {
                return ImageUtil.getRealPathFromUri_Byfile(context, uri);
            } else if ("content".equalsIgnoreCase(uri.getScheme()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return ImageUtil.getRealPathFromUri_Api11To18(context, uri);
            } else {
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
                    return ImageUtil.getRealPathFromUriAboveApi19(context, uri);
                } else {
                    return ImageUtil.getRealPathFromUriBelowAPI19(context, uri);
                }
            }
	        
        }
	    return null;
	}

    private static String getRealPathFromUri_Byfile(Context context,
            Uri uri) {
        String uri2Str = uri.toString();
        return Uri.decode(uri2Str.substring(uri2Str.indexOf(":") + 3));
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    private static String getRealPathFromUri_Api11To18(Context context,
            Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = null;
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj,
                null, null, null);
        // loadInBackground runs the query synchronously on the calling thread. The result is null
        // if there is no cursor, no row, or no DATA column.
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(proj[0]);
                if (column_index != -1) {
                    result = cursor.getString(column_index);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     *  4.4（19）以下获取路径
     */
    private static String getRealPathFromUriBelowAPI19(Context context,
            Uri uri) {
        // Passes no selection, so the DATA value of the first row the provider returns is used.
        return ImageUtil.getDataColumn(context, uri, null,null);
    }

    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context,
            Uri uri) {
        String filePath = null;
        // Document Uris are resolved by authority, and document Uris from any other authority
        // leave filePath null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)){
                // 使用':'分割
                String id = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = ImageUtil.getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection, selectionArgs);
            } else if(isDownloadsDocument(uri)) {
                // The document id is parsed as a long and appended to the public downloads content
                // Uri before the DATA column is queried.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(documentId));
                filePath = ImageUtil.getDataColumn(context, contentUri, null, null);
            }
        } else if("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = ImageUtil.getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {//Uri.fromFile(new File(path)) ；就会返回一个file:///...
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Queries only the DATA column and reads the first row. Any exception is swallowed and gives
     * null. The finally block closes the cursor on every path, including the early return.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch(Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /*****************压缩图片******************************************************************************/ 
    /** 
     * 优化bitmap 
     */  
    public static Bitmap getimage(String pathName,String compressImagePath,String cacheDirPath) {  
        // 先读取原始大小  
        BitmapFactory.Options opts = new BitmapFactory.Options(); 
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and the
        // flag is cleared before the real decode.
        opts.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false; 
        // 然后缩放图片  
        int w = opts.outWidth;  
        int h = opts.outHeight;  
        int size = 1;  
        // Landscape images scale by width against 480, and portrait images by height against 800,
        // using integer division. For example, 1920x1080 gives 1920/480 = 4, and 1080x1920 gives
        // 1920/800 = 2. Square images and small images keep 1.
        if (w > h && w > 480) {// 如果宽度大的话根据宽度固定大小缩放  
            size = opts.outWidth / 480;  
        } else if (w < h && h > 800) {// 如果高度高的话根据高度固定大小缩放  
            size = opts.outHeight / 800;  
        }  
        if (size <= 0) 
            size = 1;  
        // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 decodes at
        // half size.
        opts.inSampleSize = size;  
          
        Bitmap bitmap =  BitmapFactory.decodeFile(pathName, opts);  
        return compressImage(bitmap,compressImagePath,cacheDirPath);
    }  
    /** 
     * 压缩并保存图片  
     */  
    private static Bitmap compressImage(Bitmap bitmap,String compressImagePath,String cacheDirPath) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        // 质量压缩方法，这里以50的质量压缩，把压缩后的数据存放到baos中  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);  
       
        int options = 50;
        // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出  
        while (baos.toByteArray().length / 1024 > 1024 && options > 0) {  
            // 重置baos即清空baos  
            baos.reset();  
            // 这里压缩options%，把压缩后的数据存放到baos中  
            options-= 10; 
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);  
        }  
        Bitmap afterBitmap = null;
        // 把压缩后的数据baos存放到ByteArrayInputStream中  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
        // 把ByteArrayInputStream数据生成图片  
        afterBitmap =  BitmapFactory.decodeStream(isBm, null, null);  
        
        try {
            File cachePath = new File(cacheDirPath);
            if (!cachePath.exists()) {
                // mkdirs also creates missing parent directories before the output stream is
                // opened.
                cachePath.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(compressImagePath);
            // The file is written as PNG, a lossless format that ignores the quality value of 50.
            // A write failure is only logged, and the decoded bitmap is still returned.
            afterBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afterBitmap;
    } 
}
