// Stand-in for the banner library's page animations (com.youth.banner, not served); the stand-in banner does not animate.
package com.youth.banner;

public enum Transformer {
	DepthPage
}
