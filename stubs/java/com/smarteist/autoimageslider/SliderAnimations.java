/* Stand-in for the auto image slider's page transitions, written for this project (SliderView does not animate). */
package com.smarteist.autoimageslider;

public enum SliderAnimations { SIMPLETRANSFORMATION }
