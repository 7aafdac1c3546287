/*
 * Exposes two data endpoints: product and risk data for an organ and channel, and markdown text
 * for a risk. Each endpoint turns the request into a map, delegates to the injected IDataService
 * and writes the resulting ReturnMsg through returnPage with an empty view name, so validation and
 * error messages come from the service.
 */
package com.jalnerix.design.data.controller;

import com.jalnerix.design.data.service.IDataService;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class DataController extends BaseController {


    /***
     * 调用自动注入Service
     */
    @Autowired
    private IDataService dataService;


    /**
     * 根据机构id，返回所有的险种森书数据
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/doGetProductData.do")
    public ModelAndView doGetProductData(HttpServletRequest request, HttpServletResponse response) {

        // 获取页面入参
        Map<String, Object> paramMap = getRequestMap(request);
        // 调后台查询所有信息
        ReturnMsg msg = dataService.getProductInfoData(paramMap);
        // The service reads organ_id, channel_type and an optional mdf_date from this map.
        return returnPage(response, msg, "");
    }

    /**
     * 根据险种编码，返回markdown文档数据
     */
    @RequestMapping(value = "/doGetMarkDownData.do")
    public ModelAndView doGetMarkDownData(HttpServletRequest request,HttpServletResponse response) {
        //获取请求的参数
        Map<String, Object> paramMap = getRequestMap(request);
        //调用后台方法
        ReturnMsg msg = dataService.getMarkDownData(paramMap);
        // The service reads risk_no and an optional attr_no from this map.
        return returnPage(response, msg, "");
    }
}
