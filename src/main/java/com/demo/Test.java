/*
 * Configures one sample instance of each chart class through its setters using fixed demo data. It
 * never calls getView or getIntent, so nothing is drawn, and no Android Context is created.
 */
package com.demo;

import android.graphics.Color;

import java.util.LinkedHashMap;

public class Test {
	public static void main(String[] args) {
		//普通图
		BarChartView chartView = new BarChartView();
		chartView.setAppTitle("测试标题");
		chartView.setHeadTitle("测试表头");
		chartView.setItemTitle("测试项");
		chartView.setxTitle("日期");
		chartView.setyTitle("数量");
		// With a largest value of 444, BarChartView's y ceiling would be 444 + 44.4 = 488.4.
		double[] numbe = {111,112,222,145,444,123,123,444,22,3,111};
		chartView.setDate(numbe);
		
		BarAndLineChartView chartV = new BarAndLineChartView();
		chartV.setAppTitle("测试柱线图");
		chartV.setHeadTitle("标题头");
		chartV.setxTitle("X轴");
		chartV.setyTitle("y轴");
		chartV.setLineTitle("线项");
		chartV.setColTitle("条项");
		chartV.setxText(new String[]{"一","二","三","四","五","⑥"});
		chartV.setLineDate(new double[]{1,2,3,4,5,6});
		chartV.setColDate(new double[]{1,2,3,4,5,6});
		
		//饼图
		PieChartView pieChartView = new PieChartView();
		pieChartView.setAppTitle("饼图");
		pieChartView.setColor(new int[]{Color.BLACK,Color.BLUE,Color.GRAY,Color.GREEN});
		LinkedHashMap<String,Double> datas = new LinkedHashMap<String, Double>();
		datas.put("测试1", 10.00);
		datas.put("测试2", 20.00);
		datas.put("测试3", 30.00);
		datas.put("测试4", 40.00);
		pieChartView.setDate(datas);
		//线性图
		LineChartView lineChartView = new LineChartView();
		lineChartView.setAppTitle("测试线性图");
		lineChartView.setHeadTitle("设置图头");
		lineChartView.setxTitle("日期");
		lineChartView.setyTitle("数量");
		lineChartView.setItemTitle("项名");
		LinkedHashMap<Double,Double> linedatas = new LinkedHashMap<Double,Double>();
		linedatas.put(1.00, 0.00);
		linedatas.put(2.00, 16.00);
		linedatas.put(3.00, 17.00);
		linedatas.put(4.00, 18.00);
		linedatas.put(5.00, 15.00);
		linedatas.put(6.00, 16.00);
		linedatas.put(7.00, 17.00);
		// The gap before key 10 matters. LineChartView sets the x maximum to the entry count plus
		// 0.5, here 8.5, so the point at x = 10 starts outside the visible range, and its y of 100
		// gives a y ceiling of 110.
		linedatas.put(10.00, 100.00);
		lineChartView.setDate(linedatas);
		//柏拉图
		ParetoChartView tuxingView = new ParetoChartView();
		tuxingView.setAppTitle("柏拉图");
		tuxingView.setColTitle("条项名称");
		tuxingView.setLineTitle("线项名称");
		// Ten labels, the last three empty, match the ten bar values. The bars sit at 1..10 with
		// the x axis from 0.5 to 10.5, and the left ceiling is 77 + 7.7 = 84.7.
		tuxingView.setxText(new String[]{"一","二","三","四","五","六","七","","",""});
		tuxingView.setColDate(new double[]{12,32,42,55,55,66,77,22,44,44});
		tuxingView.setLineDate(new double[]{0,33,55,11,0,22,44,11,11,33});
	}
}
