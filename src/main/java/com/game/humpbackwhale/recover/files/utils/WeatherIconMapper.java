package com.game.humpbackwhale.recover.files.utils;

import com.game.humpbackwhale.recover.files.R;

/**
 * 天气图标映射器
 */
public class WeatherIconMapper {

    /**
     * Maps a numeric weather status to a drawable. Several codes share one icon, and any unlisted
     * code falls back to ic_small_cloudy.
     */
    public static int getWeatherIcon(int weatherStatus) {
        switch (weatherStatus) {
            case 1://晴
            case 2://晴间多云
            case 4://多云
            case 5://少云
            case 30://晴热
                return R.drawable.sunny_day;

            // Code 3 goes to the cloud icon, while 1, 2, 4 and 5 above go to sunny.
            case 3://晴间多云
            case 6://阴
                return R.drawable.cloud_day;

            case 11:
                return R.drawable.foggy_day;

            case 12:
                return R.drawable.rain;

            case 13://阵雨
            case 14:
            case 16:
            case 17:
            case 18:
            case 26:
                return R.drawable.small_rain_day;

            case 15://雷阵雨
                return R.drawable.thunderstorm;

            case 19://小雪
            case 20:
            case 21:
            case 43:
                return R.drawable.small_snow_day;

            case 22:
            case 23:
                return R.drawable.snow;

            case 29://雨雪天气
                return R.drawable.rain_and_snow;

            // Codes 33 to 36 and 39, 40 and 44 are the night variants of the day icons above.
            case 33://晴
            case 34:
                return R.drawable.clear_night;

            case 35://多云
            case 36://少云
                return R.drawable.cloud_night;

            case 37://霾
                return R.drawable.hazy;

            case 39:
            case 40:
                return R.drawable.small_rain_night;

            case 44:
                return R.drawable.snow_night;

            default://多云
                return R.drawable.ic_small_cloudy;
        }
    }

    // timeType 中含 "n" 时表示夜间
    public static int getWeatherIconByCode(int weatherCode,String timeType) {
        // Maps a numeric weather code to a drawable. timeType must not be null for the codes that
        // check it, because contains() is called on it directly.
        switch (weatherCode) {
            // thunderstorm with rain|thunderstorm with heavy rain
            case 200:
            case 201:
            case 202:
            case 210:
            case 211:
            case 212:
            case 230:
            case 231:
            case 232:
            case 221:
                return R.drawable.thunderstorm;

            case 300://light intensity drizzle|drizzle
            case 301:
                return R.drawable.small_rain_day;
             //  drizzle/ heavy intensity drizzle
            case 302:
                return R.drawable.rain;

            case 500://light rain
            case 501:
            case 502:
            case 503:
            case 504:
                // Any "n" anywhere in timeType selects the night icon.
                return (!timeType.contains("n"))?R.drawable.small_rain_day:R.drawable.small_rain_night;

            case 600:
                return R.drawable.small_snow_day;
            case 601:
                return R.drawable.snow;
            case 602://heavy snow
                // This returns the night snow icon whatever timeType is, since timeType is not
                // checked here.
                return R.drawable.snow_night;

            case 620://light shower snow
                return R.drawable.small_snow_day;
            case 621://shower   heavy snow
            case 622:
                return R.drawable.snow;

            case 612:
            case 615:
            case 616:
                return R.drawable.rain_and_snow;

            case 701://mist
            case 711://smoke
            case 721://haze
                return R.drawable.hazy;

            case 800://clear sky
                // Clear sky is the only code with both a sunny and a clear-night icon.
                return (!timeType.contains("n"))?R.drawable.sunny_day:R.drawable.clear_night;
            case 801://few clouds
            case 802:
                return (!timeType.contains("n"))?R.drawable.cloud_day:R.drawable.cloud_night;
            case 803:
                // Code 803 uses the foggy icon rather than a cloud icon. Codes not listed, such as
                // 804, get the default.
                return R.drawable.foggy_day;

            default:
                return R.drawable.ic_small_cloudy;
        }
    }
}
