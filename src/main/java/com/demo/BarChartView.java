package com.demo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Builds a stacked bar chart with one bar per entry of date and optional X labels from xdate.
 */
public class BarChartView extends AChartAbstract{
	/**
	 * 图的标题
	 */
	private String appTitle;
	/**
	 * 图的头标题
	 */
	private String headTitle;
	/**
	 * 项目的标题
	 */
	private String itemTitle;
	/**
	 * X轴标题
	 */
	private String xTitle;
	/**
	 * Y轴标题
	 */
	private String yTitle;
	/**
	 * 值
	 */
	private double[] date;
	/**
	 * X轴数据信息
	 */
	private double[] xdate;
	/**
	 * 返回柱状图的View
	 * @param context
	 * @return
	 */
	public GraphicalView getView(Context context) {
		// The dataset and renderer are rebuilt on every call, and date must be set first.
		return ChartFactory.getBarChartView(context, getDataSet(), getRenderer(),
				BarChart.Type.STACKED);
	}
	/**
	 * 设置参数
	 */
	public XYMultipleSeriesDataset getDataSet() {
		// 初始化Dataset 对象
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// 设置一个表格对象
		CategorySeries series = new CategorySeries(""+this.itemTitle);
		// 表格对象添加值
		for (int i = 0; i < this.date.length; i++) {
			// Bars are added in array order. The labels below sit at 1..11, matching the first
			// eleven bars.
			series.add(this.date[i]);
		}
		// 添加到数据集合中
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/***
	 * 设置renderer
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		// 初始化Renderer对象
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// 设置title
		mRenderer.setChartTitle(""+this.headTitle);
		// 设置xy轴名
		mRenderer.setXTitle(""+this.xTitle);
		mRenderer.setYTitle(""+this.yTitle);
		// 设置axes的颜色
		mRenderer.setAxesColor(Color.BLACK);
		// 设置label的颜色
		mRenderer.setLabelsColor(Color.BLACK);
		// 设置X轴的最小值为0.5
		mRenderer.setXAxisMin(0.5);
		// 设置X轴的最大值为10.5
		mRenderer.setXAxisMax(10.5);
		// 设置Y轴的最小值为0
		mRenderer.setYAxisMin(0);
		/**
		 * 对数组的副本从小到大排序，取最大值，再加上它的十分之一作为Y轴最大值
		 */
		double[] sorted = this.date.clone();
		// Sorting a clone keeps this.date, and so the bar order, unchanged. An empty array makes
		// the next line throw ArrayIndexOutOfBoundsException.
		Arrays.sort(sorted);
		// The Y top is the largest value plus a tenth, so the Test data's 444 gives 488.4.
		mRenderer.setYAxisMax(sorted[sorted.length - 1] + sorted[sorted.length - 1] / 10);
		// 显示格网
		mRenderer.setShowGrid(true);
		// 设置可以放大缩小
		mRenderer.setZoomEnabled(true);
		// 设置显示抗锯齿
		mRenderer.setAntialiasing(true);
		// 设置X轴显示的刻度标签
		for (int i = 1; i < 12; i++) {
			// Label positions run 1..11. xdate[i-1] is used where present, so entries past the
			// eleventh are ignored and a null xdate leaves every position blank.
			if(this.xdate != null && i<=this.xdate.length){
				mRenderer.addXTextLabel(i, ""+this.xdate[i-1]);
			}else{
				// A single space makes the position show nothing, since numeric X labels are
				// turned off with setXLabels(0).
				mRenderer.addXTextLabel(i, " ");
			}
		}
		// 设置X轴颜色
		mRenderer.setXLabelsColor(Color.BLACK);
		// 设置Y轴颜色
		mRenderer.setYLabelsColor(0, Color.BLACK);
		// 应用背景颜色
		mRenderer.setApplyBackgroundColor(true);
		// 设置颜色
		mRenderer.setMarginsColor(Color.WHITE);
		// 设置背景颜色
		mRenderer.setBackgroundColor(Color.WHITE);
		// 初始化SimpleSeriesRenderer对象
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		// 设置它的颜色
		r.setColor(Color.parseColor("#B1D211"));
		// mRenderer 添加SimpleSeriesRenderer
		mRenderer.addSeriesRenderer(r);
		// 开启柱体上的数值显示
		mRenderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		// 设置x轴刻度值为0
		mRenderer.setXLabels(0);
		// 设置y轴刻度值为5
		mRenderer.setYLabels(5);
		// 设置x 轴标签显示的方式，居中显示
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		// 设置y 轴标签显示的方式
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// 设置是否可以在水平和竖直方向拖动
		mRenderer.setPanEnabled(true, false);
		// 设置柱体之间的间隔
		mRenderer.setBarSpacing(1);
		//设置可以拖动的范围
		mRenderer.setPanLimits(new double[]{0,this.date.length+0.5,0,0});
		/**
		 * 设置Y轴文字显示的方式，右对齐
		 */
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		/**
		 * 图标上各种文字的大小
		 */
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(20);
		mRenderer.setChartValuesTextSize(20);
		return mRenderer;
	}
	/**
	 * 图的标题
	 * 获取器
	 * @return
	 */
	public String getAppTitle() {
		return appTitle;
	}
	/**
	 * 图的标题
	 * 设置器
	 * @param appTitle
	 */
	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}
	/**
	 * 图的头标题
	 * 获取器
	 * @return
	 */
	public String getHeadTitle() {
		return headTitle;
	}
	/**
	 * 图的头标题
	 * 设置器
	 * @param headTitle
	 */
	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
	/**
	 * 项目标题
	 * 获取器
	 * @return
	 */
	public String getItemTitle() {
		return itemTitle;
	}
	/**
	 * 项目的标题
	 * 设置器
	 * @param itemTitle
	 */
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	/**
	 * x轴标题
	 * 获取器
	 * @return
	 */
	public String getxTitle() {
		return xTitle;
	}
	/**
	 * x轴标题
	 * 设置器
	 * @param xTitle
	 */
	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}
	/**
	 * y轴标题
	 * 获取器
	 * @return
	 */
	public String getyTitle() {
		return yTitle;
	}
	/**
	 * y轴标题
	 * 设置器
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
	public double[] getDate() {
		// Returns the stored array itself, so changes by the caller affect the next chart.
		return date;
	}
	/**
	 * 数据
	 * 设置器
	 * @param date
	 * @param xdate
	 */
	public void setDate(double[] date,double[] xdate) {
		this.date = date;
		this.xdate = xdate;
	}
	/**
	 * 数据
	 * 设置器
	 * @param date
	 */
	public void setDate(double[] date) {
		// This overload leaves xdate as it was, either the earlier value or null.
		this.date = date;
	}
	
}
