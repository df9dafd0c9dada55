package com.tencent.bugly.nativecrashreport;

public final class R
{
  public static final class string
  {
    public static final int app_name = com.alvivia.alvivia.R.string.app_name;

    public string()
    {
    }
  }
}
