// Stand-in for Tencent's ad SDK (no registry serves it): a banner's error.
package com.qq.e.comm.util

class AdError
