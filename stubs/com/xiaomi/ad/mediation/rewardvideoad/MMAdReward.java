// Stand-in for the MiMo mediation ad SDK's reward of a rewarded video (see MMAdConfig).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
