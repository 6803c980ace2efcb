// Stand-in for the transport runtime's Uploader: only the members this project calls (none).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class Uploader {
}
