/*
 * Downloads a response body to a file. saveFile streams it into a temp file named "temp_" plus the
 * target name inside the target folder, reporting progress as it goes. parseNetworkResponse then
 * copies it to the final path, deletes the temp copy and returns the final file.
 */
package com.cmcc.andmusic.httpmodule;

import com.cmcc.andmusic.common.utils.FileCopyUtils;
import com.cmcc.andmusic.common.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class MyFileCallBack extends Callback<File> {


    private String destFileDir;
    private String destFileName;
    private String destFilePath;
    private String tempFileName;
    public MyFileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        this.tempFileName = "temp_"+destFileName;
        this.destFilePath = destFileDir + File.separator + destFileName;

    }
    public MyFileCallBack(String filePath) {
        // The path is split at its last slash, so "/a/b.mp3" gives folder "/a/", name "b.mp3" and
        // temp name "temp_b.mp3". The folder keeps its slash, so none is added when joining. A
        // path with no slash gives an empty folder.
        this.destFileDir = filePath.substring(0,filePath.lastIndexOf("/")+1);
        this.destFileName = filePath.substring(filePath.lastIndexOf("/")+1);
        this.tempFileName = "temp_"+destFileName;
        this.destFilePath = destFileDir+destFileName;
    }
    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File file = saveFile(response, id);
        FileCopyUtils.copyFile(file.getAbsolutePath(),destFilePath);
        FileUtils.deleteFile(file);
        return new File(destFilePath);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        File file = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;

            File dir = new File(destFileDir);
            if (!dir.exists()){
                // The target folder and any missing parents are created before the temp file is
                // opened.
                dir.mkdirs();
            }
            file = new File(dir, tempFileName);
            fos = new FileOutputStream(file);


            int len = 0;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // The running total is copied into a final local because the Runnable may run
                // after sum has moved on.
                final long currentSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(currentSum*1.0f / total, total, id);
                    }
                });

            }
            fos.flush();
        } finally {
            // Close errors are ignored. The two closes sit in separate blocks, so a failure on the
            // input side still lets the output stream close.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        return file;
    }

}
