package com.landedex.dragphotoview.duke.module;

/**
 * Marks a BaseQuickAdapter whose rows can be dragged and swiped; such an adapter gets a
 * BaseDraggableModule.
 */
public interface DraggableModule {
}
