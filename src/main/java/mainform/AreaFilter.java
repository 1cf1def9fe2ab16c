/*
 * Holds a fixed set of flags, set once in the constructor, that decide whether an analysis result
 * or a group is kept. acceptArea first selects by status, then vetoes by filter code and an
 * optional distance range. acceptGroup applies only the status selection. Getters expose each
 * setting, and Recursive is stored and exposed but not read by either acceptance check.
 */
package mainform;

import org.apache.log4j.Logger;

// This class performs filtering of analysis results
public class AreaFilter
{
private boolean CriticalAreas;
private boolean OkAreas;
private boolean UnknownAreas;
private boolean IncludeImpedance;
private boolean IncludeContour;
private boolean IncludeCorner;
private boolean IncludeOrientation;
private boolean Recursive;
private boolean DistanceFilterOn;
/**
 * The distance bounds are read only while DistanceFilterOn is true; if min exceeds max, every area
 * is rejected.
 */
private double DistanceMin;
private double DistanceMax;
private static Logger logger = Logger.getLogger(AreaFilter.class);

public AreaFilter(boolean critical,boolean ok,boolean unknown,boolean impedance,boolean contour,boolean corner,boolean orientation,boolean recursive,boolean distance_on,double min, double max)
  {
  CriticalAreas=critical;
  OkAreas=ok;
  UnknownAreas=unknown;
  IncludeImpedance=impedance;
  IncludeContour=contour;
  IncludeCorner=corner;
  IncludeOrientation=orientation;
  Recursive=recursive;
  DistanceFilterOn=distance_on;
  DistanceMin=min;
  DistanceMax=max;
  }

public boolean acceptArea(CommonResult area)
  {
  // Stays false for any status other than 0, 1 or 2, so such areas are never accepted.
  boolean result=false;
  // status: 2 = critical, 1 = ok, 0 = unknown
  if(CriticalAreas&&area.getStatus()==2)
    result=true;
  if(OkAreas&&area.getStatus()==1)
    result=true;
  if(UnknownAreas&&area.getStatus()==0)
    result=true;
  // check filter filtercode
  if(area.getFilterCode()!=0)
    {
    // Filter code 0 skips these vetoes entirely, and codes outside 1 to 6 pass them unchanged.
    if(area.getFilterCode()==1&&IncludeImpedance==false)
      return false;
    if(area.getFilterCode()==2&&IncludeContour==false)
      return false;
    // Code 3 needs both impedance and contour included; for example, a critical area with contour
    // excluded returns false.
    if(area.getFilterCode()==3&&(IncludeImpedance==false||IncludeContour==false))
      return false;
    if((area.getFilterCode()==5||area.getFilterCode()==6)&&IncludeCorner==false)
      return false;
    if(area.getFilterCode()==4&&IncludeOrientation==false)
      return false;
    }
  // check filter with threshold distance
  if(DistanceFilterOn)
    if(area.getDistance()<DistanceMin||area.getDistance()>DistanceMax)
      return false;
  // Reached only if no veto fired, and both distance bounds are inclusive, so a distance equal to
  // DistanceMin passes.
  return result;
  }

/**
 * Groups are judged by status alone; filter codes and distances are not checked here.
 */
public boolean acceptGroup(CommonGroup group)
  {
  boolean result=false;
  // status: 2 = critical, 1 = ok, 0 = unknown
  if(CriticalAreas&&group.getStatus()==2)
    result=true;
  if(OkAreas&&group.getStatus()==1)
    result=true;
  if(UnknownAreas&&group.getStatus()==0)
    result=true;
  return result;
  }

public boolean isCritical()
  {
  return CriticalAreas;
  }
public boolean isOk()
  {
  return OkAreas;
  }
public boolean isUnknown()
  {
  return UnknownAreas;
  }
public boolean isImpedanceIncluded()
  {
  return IncludeImpedance;
  }
public boolean isContourIncluded()
  {
  return IncludeContour;
  }
public boolean isCornerIncluded()
  {
  return IncludeCorner;
  }
public boolean isOrientationIncluded()
  {
  return IncludeOrientation;
  }
public boolean isRecursive()
  {
  return Recursive;
  }
public boolean isDistanceFilterOn()
  {
  return DistanceFilterOn;
  }
public double getDistanceMin()
  {
  return DistanceMin;
  }
public double getDistanceMax()
  {
  return DistanceMax;
  }
}
