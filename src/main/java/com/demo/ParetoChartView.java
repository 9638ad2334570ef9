/*
 * Builds a Pareto-style combined chart with AChartEngine: bars from colDate on the left scale, and
 * a cubic line from lineDate on a second, right-hand scale fixed at 0 to 105. getIntent returns an
 * Intent for a chart activity and getView returns an embeddable View, but both run the same steps.
 * They build x positions 1..n, compute the left y ceiling, and configure a two-scale renderer
 * through the inherited setRenderer and setChartSettings. They then build the dataset with
 * buildDataset and addXYSeries. colDate, lineDate and xText must all be set before either call,
 * because each is read without a null check.
 */
package com.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ParetoChartView extends AChartAbstract{

	/**
	 * app title
	 */
	private String appTitle;
	/**
	 * 条数据的标题
	 */
	private String colTitle;
	/**
	 * 直线数据的标题
	 */
	private String lineTitle;
	/**
	 * x的数据加文字
	 */
	private String[] xText;
	/**
	 * 条的数据
	 */
	private double[] colDate;
	/**
	 * 线的数据
	 */
	private double[] lineDate;

	/**
	 * 返回柏拉图的Intent
	 * + getIntent(Context context)
	 * @param context
	 * @return
	 */
	public Intent getIntent(Context context) {
		XYMultipleSeriesRenderer mRenderer;
		String[] titles={""+this.colTitle};
		// One x array is built per title, and with the single title it holds 1..n for n =
		// colDate.length (for example 1 to 10 for ten bars). The same list is reused later for the
		// line series, so line values are placed by index at these positions.
		List<double[]> x = new ArrayList<double[]>();
		
		for (int i = 0; i < titles.length; i++) {
			double[] temps = new double[this.colDate.length];
			for (int t = 0; t < this.colDate.length; t++) {
				temps[t]=t+1;
			}
			x.add(temps);
		}
		List<double[]> values = new ArrayList<double[]>();
		values.add(this.colDate);
		List<Double> maxDateList = new ArrayList<Double>(); 
		for(int i=0;i<values.size();i++){
			double[] tempss = values.get(i);
			for(int j=0;j<tempss.length;j++){
				maxDateList.add(tempss[j]);
			}
		}
		// Collections.max throws NoSuchElementException when colDate is empty. A tenth of the
		// result is added as headroom, so a largest bar of 77 gives a ceiling of 84.7.
		double maxDate = Collections.max(maxDateList);
		maxDate = maxDate+maxDate/10;

		int[] colors = new int[] { Color.parseColor("#ACCF00"),Color.parseColor("#E300FF") };
		PointStyle[] styles = new PointStyle[] { PointStyle.POINT,PointStyle.POINT };
		// Two scales are used: scale 0 holds the bars and scale 1 holds the line, which the
		// index-1 setters below configure separately.
		mRenderer = new XYMultipleSeriesRenderer(2);
        setRenderer(mRenderer, colors, styles);
        // The cast needs every series renderer created by setRenderer to be an XYSeriesRenderer;
        // any other type raises ClassCastException.
        int length = mRenderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
          ((XYSeriesRenderer) mRenderer.getSeriesRendererAt(i)).setLineWidth(0.5f);
        }
        
        // The 0.3 to 4.3 x range passed here is replaced by the explicit X bounds set right after
        // this call.
        setChartSettings(mRenderer, "", "", "", 0.3, 4.3, 0,maxDate, Color.LTGRAY, Color.LTGRAY);
        
        mRenderer.setXAxisMin(0.5);
		mRenderer.setXAxisMin(0.5, 1);
		// Each scale's x range runs half a unit past its data at both ends, so the outer bars are
		// not cut at the edges: ten values give 0.5 to 10.5.
		mRenderer.setXAxisMax(this.colDate.length+0.5);
		mRenderer.setXAxisMax(this.lineDate.length+0.5, 1);
		//设置x轴的个数
		mRenderer.setXLabels(00);
		//设置y轴的个数
		mRenderer.setYLabels(12);
		mRenderer.setZoomRate(2.05f);
		// 设置X轴显示的刻度标签
		for (int i = 0; i < this.xText.length; i++) {
			// Zero numeric x labels were requested above, so these text labels at positions
			// 1..xText.length are the only x labels, and an empty string leaves a position
			// unlabelled.
			mRenderer.addXTextLabel(i+1, xText[i]);
		}
		// 不显示格网
		mRenderer.setShowGrid(false);
		//第二个Y轴的范围
		mRenderer.setYAxisMin(0, 1);
		// The right-hand scale is fixed at 0 to 105 whatever lineDate holds, so line values are
		// read as percentages with a little room above 100.
		mRenderer.setYAxisMax(105, 1);

		// 应用背景颜色
		mRenderer.setApplyBackgroundColor(true);
		// 设置颜色
		mRenderer.setMarginsColor(Color.WHITE);
		// 设置背景颜色
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setYTitle("百分比", 1);
		// Y轴标签的内边距，根据刻度值的多少设定
		mRenderer.setYLabelsPadding(8f);
		// 第二个Y轴放在右侧
		mRenderer.setYAxisAlign(Paint.Align.RIGHT,1);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT,1);
		//设置X轴的颜色
		mRenderer.setXLabelsColor(Color.BLACK);
		//设置Y轴的颜色
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setYLabelsColor(1, Color.BLACK);
		//设置第一个柱状图的数值显示
		mRenderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		//设置第2个直线的数据显示
		mRenderer.getSeriesRendererAt(1).setDisplayChartValues(true);
		// Index 1 is the line's renderer. This call and the index-0 call above both assume
		// setRenderer registered at least two renderers, one for each entry of colors and styles.
		mRenderer.getSeriesRendererAt(1).setDisplayChartValuesDistance(1);
		// 四周的补白设置
		mRenderer.setMargins(new int[] { 20, 20, 20, 40 });
		//设置每个柱状图之间的间隔
		mRenderer.setBarSpacing(1);
		//设置可以移动的范围
		mRenderer.setPanLimits(new double[]{0,this.colDate.length,0,0});
		/**
		 * 图标上各种字体的大小设置
		 */
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(20);
		// The dataset is built only after the renderer is finished. buildDataset takes the bar
		// values first; values is then cleared and refilled with lineDate, so the same list and
		// the shared x array feed addXYSeries on scale 1.
		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		values.clear();
		values.add(this.lineDate);
		titles=new String[]{""+this.lineTitle};
        addXYSeries(dataset, titles, x, values,1);
        // Chart types pair with the dataset series in order: the bar series comes first and the
        // line series second, drawn as a cubic curve.
        String[] types = new String[] { "Bar", "Cubic"};
		Intent intent = ChartFactory.getCombinedXYChartIntent(context, dataset, mRenderer, types, ""+this.appTitle);
				return intent;
	}
	/**
	 * 返回柏拉图的View
	 * + getView(Context context)
	 * @param context
	 * @return
	 */
	public View getView(Context context) {
		// Repeats getIntent's construction step for step, with the same preconditions and the same
		// empty-colDate failure.
		XYMultipleSeriesRenderer mRenderer;
		String[] titles={""+this.colTitle};
		List<double[]> x = new ArrayList<double[]>();
		
		for (int i = 0; i < titles.length; i++) {
			double[] temps = new double[this.colDate.length];
			for (int t = 0; t < this.colDate.length; t++) {
				temps[t]=t+1;
			}
			x.add(temps);
		}
		List<double[]> values = new ArrayList<double[]>();
		values.add(this.colDate);
		List<Double> maxDateList = new ArrayList<Double>(); 
		for(int i=0;i<values.size();i++){
			double[] tempss = values.get(i);
			for(int j=0;j<tempss.length;j++){
				maxDateList.add(tempss[j]);
			}
		}
		double maxDate = Collections.max(maxDateList);
		maxDate = maxDate+maxDate/10;

		int[] colors = new int[] { Color.parseColor("#ACCF00"),Color.parseColor("#E300FF") };
		PointStyle[] styles = new PointStyle[] { PointStyle.POINT,PointStyle.POINT };
		mRenderer = new XYMultipleSeriesRenderer(2);
        setRenderer(mRenderer, colors, styles);
        int length = mRenderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
          ((XYSeriesRenderer) mRenderer.getSeriesRendererAt(i)).setLineWidth(0.5f);
        }
        
        setChartSettings(mRenderer, "", "", "", 0.3, 4.3, 0,maxDate, Color.LTGRAY, Color.LTGRAY);
        
        mRenderer.setXAxisMin(0.5);
		mRenderer.setXAxisMin(0.5, 1);
		mRenderer.setXAxisMax(this.colDate.length+0.5);
		mRenderer.setXAxisMax(this.lineDate.length+0.5, 1);
		//设置x轴的个数
		mRenderer.setXLabels(00);
		//设置y轴的个数
		mRenderer.setYLabels(12);
		mRenderer.setZoomRate(2.05f);
		// 设置X轴显示的刻度标签
		for (int i = 0; i < this.xText.length; i++) {
			mRenderer.addXTextLabel(i+1, xText[i]);
		}
		// 不显示格网
		mRenderer.setShowGrid(false);
		//第二个Y轴的范围
		mRenderer.setYAxisMin(0, 1);
		mRenderer.setYAxisMax(105, 1);

		// 应用背景颜色
		mRenderer.setApplyBackgroundColor(true);
		// 设置颜色
		mRenderer.setMarginsColor(Color.WHITE);
		// 设置背景颜色
		mRenderer.setBackgroundColor(Color.WHITE);

		mRenderer.setYTitle("百分比", 1);
		// Y轴标签的内边距，根据刻度值的多少设定
		mRenderer.setYLabelsPadding(8f);
		// 第二个Y轴放在右侧
		mRenderer.setYAxisAlign(Paint.Align.RIGHT,1);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT,1);
		//设置X轴的颜色
		mRenderer.setXLabelsColor(Color.BLACK);
		//设置Y轴的颜色
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setYLabelsColor(1, Color.BLACK);
		//设置第一个柱状图的数值显示
		mRenderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		//设置第2个直线的数据显示
		mRenderer.getSeriesRendererAt(1).setDisplayChartValues(true);
		mRenderer.getSeriesRendererAt(1).setDisplayChartValuesDistance(1);
		// 四周的补白设置
		mRenderer.setMargins(new int[] { 20, 20, 20, 40 });
		//设置每个柱状图之间的间隔
		mRenderer.setBarSpacing(1);
		//设置可以移动的范围
		mRenderer.setPanLimits(new double[]{0,this.colDate.length,0,0});
		/**
		 * 图标上各种字体的大小设置
		 */
		mRenderer.setLabelsTextSize(20);
		// Unlike getIntent, this path sets the chart value text size but leaves the axis title and
		// chart title sizes at the renderer defaults.
		mRenderer.setLegendTextSize(20);
		//数值显示的字体大小
		mRenderer.setChartValuesTextSize(20);
		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		values.clear();
		values.add(this.lineDate);
		titles=new String[]{""+this.lineTitle};
        addXYSeries(dataset, titles, x, values,1);
        String[] types = new String[] { "Bar", "Cubic"};
		// Returns an embeddable view rather than an Intent, so appTitle is not used on this path.
		View view = ChartFactory.getCombinedXYChartView(context, dataset, mRenderer, types);
		return view;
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
	 * 直线数据标题
	 * + getLineTitle
	 * @return String
	 */
	public String getLineTitle() {
		return lineTitle;
	}
	/**
	 * 直线数据标题
	 * + setLineTitle
	 * @param lineTitle
	 */
	public void setLineTitle(String lineTitle) {
		this.lineTitle = lineTitle;
	}
	/**
	 * 条数据标题
	 * + getColTitle
	 * @return String
	 */
	public String getColTitle() {
		return colTitle;
	}
	/**
	 * 条数据标题
	 * + setColTitle
	 * @param colTitle 
	 */
	public void setColTitle(String colTitle) {
		this.colTitle = colTitle;
	}
	/**
	 * 获取X轴显示的数据
	 * + getxText()
	 * @return
	 */
	public String[] getxText() {
		return xText;
	}
	/**
	 * 设置X轴的数据
	 * + setxText(String[] xText)
	 * @param xText
	 */
	public void setxText(String[] xText) {
		this.xText = xText;
	}
	/**
	 * 条形图的数据
	 * + getColDate()
	 * @return
	 */
	public double[] getColDate() {
		return colDate;
	}
	/**
	 * 条形图的数据
	 * + setColDate(double[] colDate)
	 * @param colDate
	 */
	public void setColDate(double[] colDate) {
		this.colDate = colDate;
	}
	/**
	 * 直线图的数据
	 * + getLineDate()
	 * @return
	 */
	public double[] getLineDate() {
		return lineDate;
	}
	/**
	 * 直线图的数据
	 * + setLineDate
	 * @param lineDate
	 */
	public void setLineDate(double[] lineDate) {
		this.lineDate = lineDate;
	}
	
	
}
