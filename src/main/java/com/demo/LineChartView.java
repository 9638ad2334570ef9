package com.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws one line from a map of x to y. Points are added in the map's insertion order.
 */
public class LineChartView extends AChartAbstract {

	/**
	 * app title
	 */
	private String appTitle;
	/**
	 * head title
	 */
	private String headTitle;
	/**
	 * X轴标题
	 */
	private String xTitle;
	/**
	 * y轴标题
	 */
	private String yTitle;
	/**
	 * 最大的y值
	 */
	private double maxY;
	/**
	 * 数据，键为X轴值，值为Y轴值
	 */
	private LinkedHashMap<Double,Double> date;
	/**
	 * 项目名称
	 */
	private String itemTitle;
	
	/**
	 * maxY starts at 0, so the Y axis top is never below 0.
	 */
	public LineChartView(){
		this.maxY = 0;
		this.date = new LinkedHashMap<Double, Double>();
	}
	/**
	 * 返回Intent
	 * 可以调用
	 * startActivity(getIntent(context));
	 * @param context
	 * @return
	 */
	public Intent getIntent(Context context) {
 
		// Java evaluates arguments left to right, so getDataSet runs before getRenderer. This
		// order matters because getRenderer reads the maxY that getDataSet has just raised.
		return ChartFactory.getLineChartIntent(context, getDataSet(),
				getRenderer(), ""+this.appTitle);
	}
	/**
	 * 此方法设置DateSet
	 */
	public XYMultipleSeriesDataset getDataSet() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();// 多个线
		XYValueSeries series = new XYValueSeries(this.itemTitle);
		// 添加数据点并记录最大的y值
		this.maxY = 0;
		Iterator<Double> iterator = this.date.keySet().iterator();
		while(iterator.hasNext()){
			// The key goes through toString and parseDouble. Double.toString followed by
			// parseDouble gives back the same double, so the lookups below still find the entry.
			String key = iterator.next().toString();
			double keys = Double.parseDouble(key);
			// Values must be non-null, because unboxing a null Double throws NullPointerException.
			series.add(keys, this.date.get(Double.parseDouble(key)));
			// maxY is reset to 0 above on each call. It keeps the largest y in the current data,
			// and negative values never raise it above its starting 0.
			if(this.date.get(Double.parseDouble(key))>this.maxY){
				this.maxY = this.date.get(Double.parseDouble(key));
			}
		}
		// 将单个线加入到Dataset中
		dataset.addSeries(series);
		return dataset;
	}
	/**
	 * 设置渲染参数
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		// The X range is 0.5 to size + 0.5, which fits keys 1..size. With the Test data, 8 entries
		// give 0.5 to 8.5, so the point at x = 10 starts outside the view and is reached by
		// horizontal panning. The Y top is maxY plus a tenth, so 100 gives 110.
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer(); // 多线Render
		// 设置图表的标题
		mRenderer.setChartTitle(""+this.headTitle);
		// x轴说明
		mRenderer.setXTitle(""+this.xTitle);
		// y 轴说明
		mRenderer.setYTitle(""+this.yTitle);
		// 设置axes的颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 设置label的颜色
		mRenderer.setLabelsColor(Color.BLACK);
		// 设置X轴坐标数字的颜色
		mRenderer.setXLabelsColor(Color.BLACK);
		// 设置Y轴坐标数字的颜色
		mRenderer.setYLabelsColor(0, Color.BLACK);
		// 设置X轴的最小值
		mRenderer.setXAxisMin(0.5);
		// 设置X轴的最大值
		mRenderer.setXAxisMax(this.date.size()+0.5);
		// 设置Y轴的最小值
		mRenderer.setYAxisMin(0);
		// 设置Y轴的最大值
		mRenderer.setYAxisMax(this.maxY+this.maxY/10);
		// 显示格网
		mRenderer.setShowGrid(true);
		// 可以放大缩小
		mRenderer.setZoomEnabled(true);
		// 设置抗锯齿
		mRenderer.setAntialiasing(true);
		// 应用白色背景
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setBackgroundColor(Color.WHITE);
		// 设置一个多线Render
		SimpleSeriesRenderer r = new XYSeriesRenderer();
		// 设置其颜色
		r.setColor(Color.parseColor("#4386d8"));
		// mRenderer添加多线
		mRenderer.addSeriesRenderer(r);
		// Index 0 is the only series renderer, the one added just above, matching the single
		// series in getDataSet.
		SimpleSeriesRenderer mR = mRenderer.getSeriesRendererAt(0);
		mR.setDisplayChartValues(true);
		// 设置每条散列线图标上的数值显示的
		mR.setDisplayChartValuesDistance(25);
		// 设置X轴刻度的个数
		mRenderer.setXLabels(12);
		// 设置Y轴刻度个数
		mRenderer.setYLabels(5);
		// 设置刻度线与X轴坐标文字左侧对齐
		mRenderer.setXLabelsAlign(Paint.Align.LEFT);
		// 设置刻度线与Y轴坐标文字左侧对齐
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// 设置是否可以在水平和竖直方向拖动
		mRenderer.setPanEnabled(true, false);
		// 设置柱体间隔
		mRenderer.setBarSpacing(0.1f);
		/**
		 * 图标上各种字体的大小设置
		 */
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(20);
		mRenderer.setChartValuesTextSize(20);		// returns the rederer
		return mRenderer;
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
	 * head title
	 * + getHeadTitle
	 * @return
	 */
	public String getHeadTitle() {
		return headTitle;
	}
	/**
	 * head title
	 * + setHeadTitle(String headTitle)
	 * @param headTitle
	 */
	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
	/**
	 * X轴标题
	 * + getxTitle
	 * @return
	 */
	public String getxTitle() {
		return xTitle;
	}
	/**
	 * X轴标题
	 * + setxTitle
	 * @param xTitle
	 */
	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}
	/**
	 * Y轴标题
	 * + getyTitle
	 * @return
	 */
	public String getyTitle() {
		return yTitle;
	}
	/**
	 * Y轴标题
	 * + setyTitle
	 * @param yTitle
	 */
	public void setyTitle(String yTitle) {
		this.yTitle = yTitle;
	}
	/**
	 * 数据
	 * 获取器
	 * @return
	 */
	public LinkedHashMap<Double, Double> getDate() {
		// Returns the live map, so puts made by the caller show up in the next chart.
		return date;
	}
	/**
	 * 数据
	 * 设置器
	 * @param date
	 */
	public void setDate(LinkedHashMap<Double, Double> date) {
		// Replacing the map does not reset maxY.
		this.date = date;
	}
	/**
	 * 项目名称
	 * 获取器
	 * @return
	 */
	public String getItemTitle() {
		return itemTitle;
	}
	/**
	 * 项目名称
	 * 设置器
	 * @param itemTitle
	 */
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	
}
