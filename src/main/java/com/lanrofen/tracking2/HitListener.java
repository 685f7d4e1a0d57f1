package com.lanrofen.tracking2;

import java.util.Map;

public interface HitListener
{
    void onHit(Map params);
}
