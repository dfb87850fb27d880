package com.mirorio.dp.idscanner.model;

/**
 * Empty class with no fields or methods.
 */
public class DataModel {
}
