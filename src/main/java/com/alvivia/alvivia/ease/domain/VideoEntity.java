package com.alvivia.alvivia.ease.domain;

//这是视频的实体
public class VideoEntity {
	// 这个是index，第几个的意思
	public int ID;
	// 标题(视频名字)
	public String title;
	// 长度（时间）
	public int duration;
	// 大小
	public int size;
	// 具体的文件存放位置
	public String filePath;
}
