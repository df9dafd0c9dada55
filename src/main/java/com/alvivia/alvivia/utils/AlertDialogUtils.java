/*
 * Builds two dialogs: one that places a phone call to a given number, and one that lets the user
 * pick among installed map apps to navigate to a coordinate. Both are shown at once on the given
 * context.
 */
package com.alvivia.alvivia.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogUtils {
	//打电话
	public static void Cell(final Context  mContext, String name,final String tel){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(name);
		builder.setMessage(tel);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + tel));
				// The call starts only if CALL_PHONE is already granted; otherwise the tap does
				// nothing and the dialog stays open, since no permission is requested here.
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
						== PackageManager.PERMISSION_GRANTED) {
					mContext.startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	//打开地图
	public static void openMap(Context mContext, String endlat, String endlon){
		List<String> mapList=new ArrayList<>();
		// Each map app is offered only if its package is installed, as checked through
		// OpenMapUtils.
		if (OpenMapUtils.isAvilible(mContext, "com.baidu.BaiduMap"))//传入指定应用包名
			mapList.add("百度地图");
		if (OpenMapUtils.isAvilible(mContext, "com.autonavi.minimap"))//传入指定应用包名
			mapList.add("高德地图");

		if(mapList.size()<=0){
			Toast.makeText(mContext,"您还未安装地图应用，请先到应用市场下载安装",Toast.LENGTH_SHORT).show();
		}
		else{
			final String[] maps = new String[mapList.size()];
			for(int n=0;n<mapList.size();n++){
				maps[n]=mapList.get(n);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("选择地图");
			// No item starts selected (-1); picking one launches navigation right away instead of
			// waiting for a confirm button.
			builder.setSingleChoiceItems(maps, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dispatch matches the label text, so these strings must stay identical to the
					// ones added to mapList above.
					if(maps[which].equals("百度地图")){
						OpenMapUtils.goToBaiduNaviActivity(mContext,endlat,endlon);
					}
					else if(maps[which].equals("高德地图")){
						OpenMapUtils.goToGaodeNaviActivity(mContext,"alvivia","",endlat,endlon,"0","2");
					}
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
}
