package com.britenor.mach.api;

/**
 * A data-check set handed to a retrieval; the check sets themselves are run by the retrieval.
 */
public class MachStandardizedCheckSets {
}
