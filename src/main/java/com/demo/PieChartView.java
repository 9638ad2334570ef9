/*
 * Renders a pie chart View from an insertion-ordered map of label to value, with one slice per
 * entry and colours taken from the int array by position. getView builds a fresh CategorySeries
 * and DefaultRenderer on every call, so changes to the map or the colours between calls show up in
 * the next view. Both date and color must be non-null before getView is called.
 */
package com.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 饼图
 *
 */
public class PieChartView extends AChartAbstract{
	/**
	 * app title
	 */
	private String appTitle;
	
	/**
	 * 数据
	 */
	private LinkedHashMap<String, Double> date = 
			new LinkedHashMap<String, Double>();
	
	/**
	 * One SimpleSeriesRenderer is made per element, and renderers pair with slices by position.
	 */
	private int[] color;

	/**
	 * 返回View图标
	 * 
	 */
	public View getView(Context context) {
		return ChartFactory.getPieChartView(context, getPieDataSet(), getPieRenderer());
	}


	/**
	 * 设置DataSet
	 * + getPieDataSet()
	 * @return
	 */
	private CategorySeries getPieDataSet(){
		CategorySeries series = new CategorySeries("");
		
		// LinkedHashMap keeps insertion order, so slices appear in the order the entries were put.
		Iterator<String> iterator = this.date.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			series.add(key, this.date.get(key));
		}
		return series;
	}
	/**
	 * 设置饼图的参数
	 * + getPieRenderer()
	 * @return
	 */
	private DefaultRenderer getPieRenderer(){
		DefaultRenderer renderer = new DefaultRenderer();
		// 设置可以放大缩小
		renderer.setZoomEnabled(true);
		renderer.setDisplayValues(true);
		//设置饼图的颜色
		for (int i = 0; i < this.color.length; i++) {
			SimpleSeriesRenderer r =  new SimpleSeriesRenderer();
			r.setColor(this.color[i]);
			renderer.addSeriesRenderer(r);
		}
		/**
		 * 图标上字体的大小设置
		 */
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		// 设置抗锯齿
		renderer.setAntialiasing(true);
		// 应用背景颜色
		renderer.setApplyBackgroundColor(true);
		//背景颜色
		renderer.setBackgroundColor(Color.WHITE);
		//X Y 轴的颜色
		renderer.setAxesColor(Color.BLACK);
		//标签的颜色
		renderer.setLabelsColor(Color.BLACK);
		return renderer;
	}
	
	
	/**
	 * app title
	 * + getAppTitle
	 * @return
	 */
	public String getAppTitle() {
		return appTitle;
	}
	/**
	 * app title
	 * + setAppTitle(String appTitle)
	 * @param appTitle
	 */
	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}
	/**
	 * 数据
	 * + getDate()
	 * @return
	 */
	public HashMap<String, Double> getDate() {
		// Returns the live map, typed as HashMap, rather than a copy, so edits made through it
		// affect the next getView.
		return date;
	}
	/**
	 * 数据
	 * + setDate(LinkedHashMap<String, Double> date)
	 * @param date
	 */
	public void setDate(LinkedHashMap<String, Double> date) {
		this.date = date;
	}
	/** 
	 * 颜色
	 * + getColor
	 * @return
	 */
	public int[] getColor() {
		return color;
	}
	/**
	 * 颜色
	 * + setColor(int[] color)
	 * @param color
	 */
	public void setColor(int[] color) {
		this.color = color;
	}
	
}
