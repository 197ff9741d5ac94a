/* Stand-in for the auto image slider's indicator animations, written for this project (SliderView does not animate). */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations { WORM }
