/*
 * Parses comma-separated numbers and derives padded Y-axis bounds from them.
 */
package com.brivelio;

public class ValueManage {
	public double[] getdouble(String Value){	
		String[] value = Value.split(",");
		 double[] y = new double[value.length];
		 for ( int i = 0; i < value.length; i++)
			 y[i] = Double.parseDouble(value[i]);
		 return y;
	}
	public double getmaxdouble(double[] y){
		double max = 0;
		for (int i = 0; i < y.length; i++){
			if (max < y[i]){
				max = y[i];
			}
		}
		// Padding grows with size: 250 becomes 280, 20 becomes 23 and 2 becomes 2.5; with no
		// positive values the result is 0.5.
		if (max > 1000){
			max = max + 100;
		}else if (max > 200){
			max = max + 30;
		}else if(max > 50){
			max = max + 10;
		}else if(max > 9){
			max = max + 3;
		}else if(max > 3){
			max = max + (float)1.5;
		}else {
			max = max + (float)0.5;
		}
		return max;
	}
	public double getmindouble(double[] y){
		// Starting at 0 keeps the result at or below 0: {5, 8} gives 0 and {-3, 4} gives -3.
		double min = 0;
		for (int i = 0; i < y.length; i++){
			if (min > y[i]){
				min = y[i];
			}
		}
		if (min > 1){
			min = min - 1;
		}
		return min;
	}

}
