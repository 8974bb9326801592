/*
 * Resizes the DATA partition of one device model by writing prebuilt partition table images with
 * dd through su. onCreate copies ten images from the assets, an m and an e file for each of five
 * sizes, into the app's files dir. It then checks the model and turns off the size buttons on any
 * other model. onClick shows a confirm dialog for each size, and its OK listener calls the
 * matching apply method. That method writes the m image to /dev/mbr, then the e image to
 * /dev/ebr1, then shows a done notice. Every root command runs on the UI thread and blocks it
 * until su ends.
 */
package quavaren.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataSizeUpdateActivity extends Activity 
{
	/**
	 * The six dd fields are set fresh by each apply method before they are used, so no value from
	 * an earlier size carries over into a later command.
	 */
	private String sMbrSource;
	private String sMbrDest;
	private String sMbrCom;

	private String sEbrSource;
	private String sEbrDest;
	private String sEbrCom;
	/**
	 * Both model fields are set once in onCreate and are read only there.
	 */
	private String sModel;
	private String sReqModel;
	
    static void rebootToRecovery() {

		// The result is ignored. If su is refused or the command fails, nothing happens and no
		// notice is shown.
		runRootCommand("/system/bin/toolbox reboot -n recovery ");

   	}

    private void copyAssetIfMissing(String assetName) {
    	// This is the same path the apply methods pass to dd. An image already there is not copied
    	// again on later starts, and extractAsset deletes a partial copy so that it is not
    	// mistaken for a complete one.
    	File f = new File("/data/data/quavaren.updata/files/" + assetName);
    	if(!f.exists())
    		extractAsset(assetName);

    }
    
	/**
	 * Each call starts a new su process, sends the command and then exit, and blocks until the
	 * shell ends. Returns true only if the shell, and so the command, ended with status 0.
	 */
	private static boolean runRootCommand(String cmd){
		try {
			// If su cannot be started, exec throws, and the catch returns false.
			Process process = Runtime.getRuntime().exec("su ");
        	DataOutputStream os = new DataOutputStream(process.getOutputStream());
        	os.writeBytes(cmd + "\n");
        	// Without exit the shell would wait for more input and waitFor would never return. A
        	// bare exit ends the shell with the status of the last command, which is the dd or
        	// reboot.
        	os.writeBytes("exit\n");
        	os.flush();
        	int status = process.waitFor();
        	// The process has already ended here; destroy only releases its resources.
        	process.destroy();
        	return status == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
    /**
     * Copies the asset into the app's private files dir in chunks of up to 1000 bytes. On any
     * error the partial copy is deleted, so that the next start copies it again.
     */
    private void extractAsset(String assetName) {
        try {
            InputStream is = getAssets().open(assetName);
            FileOutputStream fos = openFileOutput(assetName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1000];
            int byteCount = 0;
            // read returns -1 at end of stream, and only byteCount bytes are written each time.
            // For example, a 4096-byte asset takes four reads of 1000 bytes and one read of 96.
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount); //写入到文件中
            }
            is.close();
            fos.close();
        } catch (Exception e) {
            deleteFile(assetName);
        }
    }

    /**
     * The dialog is not cancelable, so the back key cannot close it and only OK dismisses it.
     */
    private void showUpdateDoneDialog()
    {
        try {
			// Waits 1.5 s on the UI thread before the dialog appears. An interrupt only cuts the
			// wait short.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("更新已完成，请手动重启手机到RECOVERY卡刷模式并执行恢复出厂设置").setTitle("提示")
        		.setCancelable(false)
                .setPositiveButton("确定", new UpdateDoneListener(this));
        
        builder.create().show();
    }

    /**
     * Unlike the done dialog, this notice is cancelable, so the back key also closes it.
     */
    private void showNotice(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle("提示")
                .setPositiveButton("确定", new UpdateDoneListener(this));
        builder.create().show();
    }

    /**
     * Runs one dd write as root. If it fails, a notice names dest and false is returned.
     */
    private boolean writeAsRoot(String com, String dest)
    {
        // Returns at once after showing the notice, without waiting for the user to respond. The
        // caller's return then skips the remaining write.
        if(runRootCommand(com))
            return true;
        showNotice("写入"+dest+"失败，请确认已获得ROOT权限后重试");
        return false;
    }

    /**
     * The MBR is written before EBR1, and both use bs=4096. If a write fails, the rest is skipped
     * and a notice names the failed part in place of the done notice. The other apply methods
     * differ only in their image names, e.g. m1/e1 for 1GB.
     */
    final void apply500M()
    {

		sMbrSource = "/data/data/quavaren.updata/files/m5";
		sMbrDest = "/dev/mbr";
		// Gives e.g. "dd if=/data/data/quavaren.updata/files/m5 of=/dev/mbr bs=4096".
		sMbrCom = "dd if="+sMbrSource+" of="+sMbrDest+" bs=4096";
		if(!writeAsRoot(sMbrCom, sMbrDest))
			return;

		sEbrSource = "/data/data/quavaren.updata/files/e5";
		sEbrDest = "/dev/ebr1";
		sEbrCom = "dd if="+sEbrSource+" of="+sEbrDest+" bs=4096";
		if(!writeAsRoot(sEbrCom, sEbrDest))
			return;

		showUpdateDoneDialog();
    }
    final void apply1G()
    {

		sMbrSource = "/data/data/quavaren.updata/files/m1";
		sMbrDest = "/dev/mbr";
		sMbrCom = "dd if="+sMbrSource+" of="+sMbrDest+" bs=4096";
		if(!writeAsRoot(sMbrCom, sMbrDest))
			return;

		sEbrSource = "/data/data/quavaren.updata/files/e1";
		sEbrDest = "/dev/ebr1";
		sEbrCom = "dd if="+sEbrSource+" of="+sEbrDest+" bs=4096";
		if(!writeAsRoot(sEbrCom, sEbrDest))
			return;

		showUpdateDoneDialog();
    }
    
    final void apply2G()
    {

		sMbrSource = "/data/data/quavaren.updata/files/m2";
		sMbrDest = "/dev/mbr";
		sMbrCom = "dd if="+sMbrSource+" of="+sMbrDest+" bs=4096";
		if(!writeAsRoot(sMbrCom, sMbrDest))
			return;
       
		sEbrSource = "/data/data/quavaren.updata/files/e2";
		sEbrDest = "/dev/ebr1";
		sEbrCom = "dd if="+sEbrSource+" of="+sEbrDest+" bs=4096";
		if(!writeAsRoot(sEbrCom, sEbrDest))
			return;

		showUpdateDoneDialog();
    }

    final void apply25G()
    {

		sMbrSource = "/data/data/quavaren.updata/files/m25";
		sMbrDest = "/dev/mbr";
		sMbrCom = "dd if="+sMbrSource+" of="+sMbrDest+" bs=4096";
		if(!writeAsRoot(sMbrCom, sMbrDest))
			return;

		sEbrSource = "/data/data/quavaren.updata/files/e25";
		sEbrDest = "/dev/ebr1";
		sEbrCom = "dd if="+sEbrSource+" of="+sEbrDest+" bs=4096";
		if(!writeAsRoot(sEbrCom, sEbrDest))
			return;

		showUpdateDoneDialog();
    }

    final void apply3G()
    {

		sMbrSource = "/data/data/quavaren.updata/files/m3";
		sMbrDest = "/dev/mbr";
		sMbrCom = "dd if="+sMbrSource+" of="+sMbrDest+" bs=4096";
		if(!writeAsRoot(sMbrCom, sMbrDest))
			return;

		sEbrSource = "/data/data/quavaren.updata/files/e3";
		sEbrDest = "/dev/ebr1";
		sEbrCom = "dd if="+sEbrSource+" of="+sEbrDest+" bs=4096";
		if(!writeAsRoot(sEbrCom, sEbrDest))
			return;

		showUpdateDoneDialog();
    }
	
    
    /**
     * Handles button clicks by view id; an id not listed falls into default and is ignored.
     */
    public void onClick(View v) {
    	switch (v.getId()) 
    	{
        case R.id.ext:
            //程序退出
            System.exit(0);
            break;
    
        case R.id.rec:
        	try {
				// Waits 1.5 s on the UI thread before the reboot prompt appears.
				Thread.sleep(1500);
	    	} catch (InterruptedException e) {
				e.printStackTrace();
	    	}
    	 
    	    AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
    	    builder4.setMessage("现在就重启手机到RECOVERY卡刷模式？").setTitle("提示")
    	            .setCancelable(false)
    	            .setPositiveButton("确定",new ConfirmRecoveryListener(this));
    	    // OK reboots right away through ConfirmRecoveryListener; Cancel only closes the
    	    // dialog.
    	    builder4.setNegativeButton("取消", new CancelRecoveryListener(this));

    	    AlertDialog adDialog4=builder4.create();
    	    adDialog4.show();
    	    break;

        // Each size case shows a non-cancelable confirm dialog, so only OK or Cancel closes it. OK
        // calls the matching apply method; for example, drv_2 leads to apply2G, which writes m2
        // and e2.
        case R.id.drv_500:
    	 	
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    builder.setMessage("此操作将把DATA更改为500M，并且会删除除SD卡以外的所有数据"
    	    		+ "，你确定要执行此操作吗？"
    	    		).setTitle("提示")
    	            .setCancelable(false)
    	            .setPositiveButton("确定",new ConfirmData500Listener(this));
    	    builder.setNegativeButton("取消", new CancelData500Listener(this));

    	    AlertDialog adDialog=builder.create();
    	    adDialog.show();
    	    break;

        case R.id.drv_1000: 
    	 	
    	    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
    	    builder1.setMessage("此操作将把DATA更改为1GB，并且会删除除SD卡以外的所有数据"
    	    		+ "，你确定要执行此操作吗？"
    	    		).setTitle("提示")
    	            .setCancelable(false)
    	            .setPositiveButton("确定",new ConfirmData1000Listener(this));
    	    builder1.setNegativeButton("取消", new CancelData1000Listener(this));

    	    AlertDialog adDialog1=builder1.create();
    	    adDialog1.show();
    	    break;
    
        case R.id.drv_2: 
    	 	
    	    AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
    	    builder2.setMessage("此操作将把DATA更改为2GB，并且会删除除SD卡以外的所有数据"
    	    		+ "，你确定要执行此操作吗？"
    	    		).setTitle("提示")
    	            .setCancelable(false)
    	            .setPositiveButton("确定",new ConfirmData2Listener(this));
    	    builder2.setNegativeButton("取消", new CancelData2Listener(this));

    	    AlertDialog adDialog2=builder2.create();
    	    adDialog2.show();
    	    break;
       
        case R.id.drv_25: 
        	 	
        	    AlertDialog.Builder builder25 = new AlertDialog.Builder(this);
        	    builder25.setMessage("此操作将把DATA更改为2.5GB，并且会删除除SD卡以外的所有数据"
        	    		+ "，你确定要执行此操作吗？"
        	    		).setTitle("提示")
        	            .setCancelable(false)
        	            .setPositiveButton("确定",new ConfirmData25Listener(this));
        	    builder25.setNegativeButton("取消", new CancelData25Listener(this));

        	    AlertDialog adDialog25=builder25.create();
        	    adDialog25.show();
        	    break;


        case R.id.drv_3:  
    	 	
    	    AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
    	    builder3.setMessage("此操作将把DATA更改为3GB，并且会删除除SD卡以外的所有数据"
    	    		+ "，你确定要执行此操作吗？"
    	    		).setTitle("提示")
    	            .setCancelable(false)
    	            .setPositiveButton("确定",new ConfirmData3Listener(this));
    	    builder3.setNegativeButton("取消", new CancelData3Listener(this));

    	    AlertDialog adDialog3=builder3.create();
    	    adDialog3.show();
    	    break;

        default: 
    	    break;
    	}
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById is called below, or the button lookups would
        // find no views.
        setContentView(R.layout.main);

        setTitle("DATA大小更新工具");
  

        // Copy the partition images out of the assets
        copyAssetIfMissing("e3");
        // All ten images are copied before any button can be pressed, so every apply method finds
        // its two files in place.
        copyAssetIfMissing("m3");
        copyAssetIfMissing("e2");
        copyAssetIfMissing("m2");
        copyAssetIfMissing("e25");
        copyAssetIfMissing("m25");
        copyAssetIfMissing("e5");
        copyAssetIfMissing("m5");
        copyAssetIfMissing("e1");
        copyAssetIfMissing("m1");

        // The comparison below is an exact, case-sensitive match against this value.
        sModel = android.os.Build.MODEL;

        sReqModel = "WOHTC G36"; // the specified device model
        // The images fit that model alone, so on any other the size buttons are turned off
        if(!sReqModel.equals(sModel)) {
        	// Only the five size buttons are disabled; the exit and recovery buttons still work on
        	// any model.
        	for(int id : new int[] { R.id.drv_500, R.id.drv_1000, R.id.drv_2, R.id.drv_25, R.id.drv_3 })
        		findViewById(id).setEnabled(false);
        	// This notice is shown after the buttons are disabled and does not stop the activity,
        	// so the user can still exit or reboot.
        	showNotice("本工具只适用于"+sReqModel+"，此机型（"+sModel+"）不能更改DATA大小");
        }
        // Run an empty command as root
        runRootCommand("");
    }
}
