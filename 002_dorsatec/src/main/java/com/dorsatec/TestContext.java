package com.dorsatec;

import java.util.HashMap;

/**
 * Holds test context which is used within each test case. 
 */
public class TestContext extends HashMap
{
}
