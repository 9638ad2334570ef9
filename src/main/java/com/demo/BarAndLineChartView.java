/*
 * Renders a combined chart with one line series and one bar series over shared text labels on the
 * X axis. All data comes from the setters, so colDate, lineDate and xText must be set before
 * getView, which calls getDataSet and getRenderer. The dataset and renderer lists are built in the
 * same order, line then bar, and that order must match the chart type names passed in getView.
 */
package com.demo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Arrays;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 *柱状图与折线图组合
 *
 */
public class BarAndLineChartView extends AChartAbstract{

	private String appTitle;//应用标题
	private String lineTitle;	//折线标题
	private String colTitle;	//柱图的标题
	private String headTitle;	//头标题
	private String xTitle;	//X轴	
	private String yTitle;	//Y轴
	private double[] colDate; //柱图的数据值
	private double[] lineDate;	//折线的数据值
	private String[] xText;	//X的显示数据
	
	@Override
	public View getView(Context ctx) {

		// Type names pair with dataset series by index: the line series is added first and the bar
		// series second.
		return ChartFactory.getCombinedXYChartView(ctx, getDataSet(),
				getRenderer(), new String[] { "Line",
				"Bar" });
	}

	@Override
	public XYMultipleSeriesDataset getDataSet() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		/**柱图 */
		CategorySeries series1 = new CategorySeries(""+colTitle);
        int i=0;
        for( i=0;i<colDate.length;i++)
        {
            series1.add(colDate[i]);

        } 
        /** 折线图 */
        XYValueSeries series2 = new XYValueSeries(""+lineTitle);
        for(i =0;i<lineDate.length;i++)
        {
            // Line points sit at x = i + 1, the same 1-based positions used for the text labels
            // below.
            series2.add(i+1, lineDate[i], 4.2);
        } 
        dataset.addSeries(series2);
        dataset.addSeries(series1.toXYSeries()); 
		return dataset;
	}

	@Override
	public XYMultipleSeriesRenderer getRenderer() {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // Titles are joined to "", so an unset title shows as the text null.
        mRenderer.setChartTitle(""+ headTitle);                 //显示图标的标题
        mRenderer.setXTitle(""+xTitle);	                 //x轴显示字
        mRenderer.setYTitle(""+yTitle);	                    //y轴显示字
        mRenderer.setAxesColor(Color.BLACK);                //坐标系的颜色
        mRenderer.setLabelsColor(Color.BLACK);              //x，y轴上显示的数字颜色
        mRenderer.setXLabelsColor(Color.BLACK);             //x轴标签颜色
        mRenderer.setYLabelsColor(0,Color.BLACK);           //y轴标签颜色
        mRenderer.setPointSize(5.5f);                       //ラインと表現型のポイントを設定します。
        mRenderer.setXAxisMin(0); //x轴的最小值
        // Leaves half a unit after the last bar: five bars give a maximum of 5.5.
        mRenderer.setXAxisMax(colDate.length+0.5); //x轴的最大值
        mRenderer.setYAxisMin(0);                           //y轴的最小值
        // This sorts a copy, so the caller's array and later getDataSet calls keep the bar order.
        double[] sorted = colDate.clone();
        Arrays.sort(sorted);
        // Only bar values set the top, with 10% headroom: a largest bar of 50 gives 55; an empty
        // colDate fails here.
        mRenderer.setYAxisMax(sorted[sorted.length-1]+sorted[sorted.length-1]/10);                           //y轴的最大值
        mRenderer.setShowGrid(true);                        //是否显示网格
        mRenderer.setZoomEnabled(true);                     //是否启动放大
        mRenderer.setAntialiasing(true);                    //消除混叠
        mRenderer.setApplyBackgroundColor(true);       //设置图的背景颜色
        mRenderer.setMarginsColor(Color.WHITE);
        mRenderer.setBackgroundColor(Color.WHITE); 

        XYSeriesRenderer r = new XYSeriesRenderer();        //线
        r.setColor(Color.parseColor("#F58941"));
         
        // Renderer index 0 belongs to the line series, matching its position in the dataset.
        mRenderer.addSeriesRenderer(r);                     //将其添加到设置元素
        SimpleSeriesRenderer r4 = new SimpleSeriesRenderer();
        r4.setColor(Color.parseColor("#B1D211"));
        mRenderer.addSeriesRenderer(r4);
        // Index 1 is the bar renderer, so only the bars show their values.
        mRenderer.getSeriesRendererAt(1).setDisplayChartValues(true);//设置数字显示
        mRenderer.setXLabels(0);                            //设置为x轴不显示数字
        mRenderer.setYLabels(5);                            //Y轴坐标中设置显示的标签数量
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        mRenderer.setPanEnabled(true,false);        //是否启用X和Y轴上的平移
        mRenderer.setBarSpacing(0.9f);       //设置条之间的空间
        // Each label goes at k + 1, so label k names the line point lineDate[k].
        for (int k=0; k< xText.length; k++){
        	mRenderer.addXTextLabel(k+1, xText[k]);
          }
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);//Y轴坐标中的每个标签的调整
        // This replaces the 0.9 spacing set earlier, just as the RIGHT alignment above replaces
        // LEFT.
        mRenderer.setBarSpacing(1);
        // Panning only moves along X, as set above, and stops at 0 and at colDate.length.
        mRenderer.setPanLimits(new double[]{0, colDate.length, 0, 0});
		mRenderer.setAxisTitleTextSize(20);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(20);
		//设置数字大小
		mRenderer.setChartValuesTextSize(20);
		return mRenderer;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public String getLineTitle() {
		return lineTitle;
	}

	public void setLineTitle(String lineTitle) {
		this.lineTitle = lineTitle;
	}

	public String getColTitle() {
		return colTitle;
	}

	public void setColTitle(String colTitle) {
		this.colTitle = colTitle;
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}

	public String getxTitle() {
		return xTitle;
	}

	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public String getyTitle() {
		return yTitle;
	}

	public void setyTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public double[] getColDate() {
		return colDate;
	}

	/**
	 * The array is stored by reference, so later changes made by the caller show up in the next
	 * chart build.
	 */
	public void setColDate(double[] colDate) {
		this.colDate = colDate;
	}

	public double[] getLineDate() {
		return lineDate;
	}

	public void setLineDate(double[] lineDate) {
		this.lineDate = lineDate;
	}

	public String[] getxText() {
		return xText;
	}

	public void setxText(String[] xText) {
		this.xText = xText;
	}
}
