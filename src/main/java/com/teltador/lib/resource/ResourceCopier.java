/*
 * Brings a game's resource folder up to date on a background thread, then reports the result to
 * the listener through a Handler as message 256 (fail) or 257 (success). CopyThread first copies
 * the bundled assets listed in res/reslist into targetDir. It copies every listed asset when the
 * stored channel differs from PackageConfig's or the stored version is older; otherwise it copies
 * only missing or flagged files. It then moves files from sourceDir into targetDir when a recorded
 * download has the same channel and a newer version, and saves that version. The caller must set
 * context, sourceDir, targetDir and listener before starting the thread, because run reads them
 * directly.
 */
package com.teltador.lib.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Handler;

import com.teltador.lib.config.PackageConfig;
import com.teltador.lib.interfaces.HQICopyResListener;
import com.teltador.lib.log.LogUtil;
import com.teltador.lib.prefs.ResPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ResourceCopier{

    /**
     * Read by CopyThread when it runs: sourceDir is scanned for downloaded files, and targetDir
     * receives both the asset copies and the moved downloads.
     */
    public String sourceDir;
    public String targetDir;
    public Context context;
    public HQICopyResListener listener;

    /**
     * Reset at the start of each run; when true, every listed asset is copied regardless of
     * existing files or flags, and the package version and channel are saved afterwards.
     */
    boolean forceCopy;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * ResourceCopier, and the listener callbacks run there rather than on CopyThread.
     */
    Handler handler=new Handler(){
        @Override
        public final void handleMessage(android.os.Message msg){
            switch(msg.what){
                case 256:
                    LogUtil.d("game","copy thread fail");
                    // With a null listener the result is dropped silently, though the files have
                    // still been copied.
                    if(listener!=null){
                        listener.onCopyFail();
                    }
                    break;
                case 257:
                    LogUtil.d("game","copy thread success");
                    if(listener!=null){
                        listener.onCopySuccess();
                    }
                    break;
            }
        }
    };

    /**
     * A non-static inner class, so it reads and writes the outer fields (forceCopy, context,
     * targetDir) directly.
     */
    public final class CopyThread extends Thread{
        @Override
        public final void run(){
            try{
                int localVer=ResPrefs.getResVersion(context);
                String localChannel=ResPrefs.getResChannel(context);
                forceCopy=false;
                // Example: stored channel "a" with version 3, package channel "a" with resVersion
                // 5, so the second test sets forceCopy and every listed asset is rewritten.
                if(!PackageConfig.getInstance().channel.equals(localChannel)){
                    forceCopy=true;
                }else if(localVer<PackageConfig.getInstance().resVersion){
                    forceCopy=true;
                }
                LogUtil.d("res","local res ver="+localVer+", localchannel="+localChannel
                        +", pkg res ver="+PackageConfig.getInstance().resVersion+", pkg channel="+PackageConfig.getInstance().channel);
                LogUtil.d("res","force copy="+forceCopy);

                List<FileEntry> fileList=new ArrayList<FileEntry>();
                ArrayList<FileEntry> assetList=loadAssetList(context,"res"+File.separator+"reslist",targetDir);
                LogUtil.d("res",assetList.size()+" files in resource list");
                for(FileEntry entry:assetList){
                    File file=new File(entry.target);
                    // A file is skipped only when all three hold; for example, an existing file
                    // flagged 0 is skipped, while a missing file or one flagged 1 is copied.
                    if(!forceCopy
                            &&file.exists()
                            &&!entry.needCopy){
                        continue;
                    }
                    fileList.add(entry);
                }
                LogUtil.d("res",fileList.size()+" assets files need copy");
                // Any exception here leaves run before the preferences are updated, so files
                // already copied stay in place but the old version remains, and the next run
                // repeats the work.
                for(FileEntry entry:fileList){
                    copyFromAssets(context,entry.source,entry.target,entry.size);
                }
                LogUtil.d("res","copying assets files success");
                if(forceCopy){
                    ResPrefs.setResVersion(context, PackageConfig.getInstance().resVersion);
                    // Writes the package channel under "__hq_res_channel_" in the "__hq_game_sp__"
                    // preferences; commit writes synchronously, which is fine on this background
                    // thread.
                    SharedPreferences.Editor editor=context.getSharedPreferences("__hq_game_sp__",Context.MODE_PRIVATE).edit();
                    editor.putString("__hq_res_channel_",PackageConfig.getInstance().channel);
                    editor.commit();
                }
                int currentVer=ResPrefs.getResVersion(context);
                String currentChannel=ResPrefs.getResChannel(context);
                // Without a recorded download, the version reads as 0 and the channel as the empty
                // string.
                int downloadVer=context.getSharedPreferences("__hq_game_sp__",Context.MODE_PRIVATE).getInt("__hq_download_res_ver_",0);
                String downloadChannel=context.getSharedPreferences("__hq_game_sp__",Context.MODE_PRIVATE).getString("__hq_download_res_channel_","");
                List<FileEntry> downloadList=new ArrayList<FileEntry>();
                // Example: current channel "a" at version 5 and a recorded download on channel "a"
                // at version 7, so every top-level entry of sourceDir is moved.
                if(currentChannel.equals(downloadChannel)){
                    if(downloadVer>currentVer){
                        downloadList.addAll(loadFolderList(sourceDir));
                    }
                }
                LogUtil.d("res",downloadList.size()+" download files need copy");
                for(FileEntry entry:downloadList){
                    copyFromFolder(context,entry.source,entry.target,entry.size);
                }
                LogUtil.d("res","copying download folder files success");
                // Same test as above; it is reached only if every move succeeded, so the version
                // advances only after a complete move.
                if(currentChannel.equals(downloadChannel)&&downloadVer>currentVer){
                    ResPrefs.setResVersion(context,downloadVer);
                }
                handler.sendEmptyMessage(257);
            }catch(Exception e){
                LogUtil.e("game",e);
                handler.sendEmptyMessage(256);
            }
        }
    }

    /**
     * source is either an asset path under res/ or an absolute file path, and target lies under
     * targetDir; needCopy is set only from the asset list's flag.
     */
    final class FileEntry{
        public String source;
        public String target;
        public long size;
        public boolean needCopy;
    }

    // Each line of the list file is "source,target,flag"; a flag starting with 1 forces the copy.
    final ArrayList<FileEntry> loadAssetList(final Context c,
            final String listfile,
            final String targetDir) throws Exception{
        InputStream ins=null;
        AssetFileDescriptor afd=null;
        ArrayList<FileEntry> result=new ArrayList<FileEntry>();
        try{
            AssetManager assetManager=c.getAssets();
            ins=assetManager.open(listfile);
            byte[] by=new byte[ins.available()];
            ins.read(by);
            ins.close();
            String content=new String(by,"UTF-8");
            // A line with fewer than three comma fields throws, and the exception is rethrown so run
            // reports 256. With CRLF files the "\r" stays in the flag, and startsWith still matches
            // "1\r".
            String[] lines=content.split("\n");
            // String.split drops trailing empty strings, so a final newline adds no entry. A blank
            // line in the middle, however, splits to a single field and throws at fields[1].
            for(int i=0,size=lines.length;i<size;i++){
                String[] fields=lines[i].split(",");
                FileEntry fileEntry=new FileEntry();
                // Example: the line "a.png,img/a.png,0" gives source res/a.png, target
                // targetDir/img/a.png and needCopy false.
                fileEntry.source="res"+File.separator+fields[0];
                fileEntry.target=targetDir+File.separator+fields[1];
                if(fields[2].startsWith("1")){
                    fileEntry.needCopy=true;
                }else{
                    fileEntry.needCopy=false;
                }
                // openFd throws for assets stored compressed in the APK, which fails like a bad line.
                // The size is used only for logging.
                afd=assetManager.openFd(fileEntry.source);
                fileEntry.size=afd.getLength();
                afd.close();
                result.add(fileEntry);
            }
        }catch(Exception e){
            LogUtil.e("res",e);
            throw e;
        }finally{
            if(ins!=null){
                try{
                    ins.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
            if(afd!=null){
                try{
                    afd.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Streams one asset to targetPath in 32 KB chunks; fileSize appears only in the log.
     */
    private void copyFromAssets(final Context c,
            final String sourceFile,
            final String targetPath,
            final long fileSize) throws Exception{
        InputStream ins=null;
        FileOutputStream fs=null;
        try{
            AssetManager assetManager=c.getAssets();
            LogUtil.d("game","copy from assets "+sourceFile+" to "+targetPath+",size "+fileSize);
            File file=new File(targetPath);
            // The existing target is removed first, so a stale file is never partly overwritten.
            if(file.exists()){
                file.delete();
            }
            ins=assetManager.open(sourceFile);
            fs=new FileOutputStream(targetPath);
            byte[] by=new byte[1024*32];
            int count=0;
            // read returns -1 at end of stream, which ends the loop.
            while((count=ins.read(by))>0){
                fs.write(by,0,count);
            }
            fs.flush();
            LogUtil.d("game","copy success");
        }catch(Exception e){
            throw e;
        }finally{
            // These close calls are not wrapped, so an IOException from close also reaches run and
            // yields message 256.
            if(ins!=null){
                ins.close();
            }
            if(fs!=null){
                fs.close();
            }
        }
    }

    /**
     * Turns a false result from moveFile into an exception, so CopyThread reports 256 and skips
     * the version update.
     */
    private void copyFromFolder(final Context c,
            final String sourceFile,
            final String targetPath,
            final long fileSize) throws Exception{
        LogUtil.d("game","copy from folder "+sourceFile+" to "+targetPath+",size "+fileSize);
        File file=new File(targetPath);
        if(file.exists()){
            file.delete();
        }
        if(!moveFile(sourceFile,targetPath)){
            throw new Exception("copy file "+sourceFile+" to "+targetPath+" fail");
        }
    }

    /**
     * Moves the file by renaming rather than copying bytes, so the source disappears from
     * sourceDir on success.
     */
    private boolean moveFile(final String sourceFilePath,
            final String targetFilePath)
    {
        File sourceFile=new File(sourceFilePath);
        // Returns false for a missing source or a directory, and also when renameTo cannot
        // complete the move.
        if(sourceFile.exists()&&sourceFile.isFile()){
            File targetFile=new File(targetFilePath);
            File targetParent=new File(targetFile.getParent());
            if(!targetParent.exists()){
                // Parent directories are created here, so nested targets work for moved files.
                targetParent.mkdirs();
            }
            if(targetFile.exists()){
                targetFile.delete();
            }
            return sourceFile.renameTo(targetFile);
        }
        return false;
    }

    /**
     * Lists only the direct children of sourceDir. A subdirectory also becomes an entry, and
     * moveFile rejects it, so copyFromFolder throws for it.
     */
    final ArrayList<FileEntry> loadFolderList(String sourceDir)
    {
        ArrayList<FileEntry> result=new ArrayList<FileEntry>();
        File root=new File(sourceDir);
        if(root.exists()&&root.isDirectory()){
            String[] child=root.list();
            for(int i=0;i<child.length;i++){
                FileEntry fileEntry=new FileEntry();
                fileEntry.source=sourceDir+File.separator+child[i];
                // Uses the targetDir field, not a parameter, so a child named x maps to
                // targetDir/x.
                fileEntry.target=targetDir+File.separator+child[i];
                File file=new File(fileEntry.source);
                fileEntry.size=file.length();
                result.add(fileEntry);
            }
        }
        return result;
    }
}
